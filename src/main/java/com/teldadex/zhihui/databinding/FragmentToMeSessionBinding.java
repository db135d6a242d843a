/*
 * Holds the views of a screen split into three session sections (request, talking and over). Each
 * section has a header layout, an arrow image, a count text and a list. The fields are grouped by
 * view type rather than by section, and a subclass supplies all twelve once through the
 * constructor.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentToMeSessionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowOver;

  @NonNull
  public final ImageView arrowRequest;

  @NonNull
  public final ImageView arrowTalking;

  @NonNull
  public final LinearLayout overSessionLayout;

  @NonNull
  public final LinearLayout requestSessionLayout;

  @NonNull
  public final LinearLayout talkingSessionLayout;

  @NonNull
  public final RecyclerView overRecycler;

  @NonNull
  public final RecyclerView requestRecycler;

  @NonNull
  public final RecyclerView talkingRecycler;

  @NonNull
  public final TextView overNum;

  @NonNull
  public final TextView requestNum;

  @NonNull
  public final TextView talkingNum;

  /**
   * Within each type group, views come in the order over, request, talking. For example, the
   * fourth argument is the over section's layout and the tenth is the over count text.
   */
  protected FragmentToMeSessionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowOver, ImageView arrowRequest, ImageView arrowTalking,
      LinearLayout overSessionLayout, LinearLayout requestSessionLayout,
      LinearLayout talkingSessionLayout, RecyclerView overRecycler, RecyclerView requestRecycler,
      RecyclerView talkingRecycler, TextView overNum, TextView requestNum, TextView talkingNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowOver = arrowOver;
    this.arrowRequest = arrowRequest;
    this.arrowTalking = arrowTalking;
    this.overSessionLayout = overSessionLayout;
    this.requestSessionLayout = requestSessionLayout;
    this.talkingSessionLayout = talkingSessionLayout;
    this.overRecycler = overRecycler;
    this.requestRecycler = requestRecycler;
    this.talkingRecycler = talkingRecycler;
    this.overNum = overNum;
    this.requestNum = requestNum;
    this.talkingNum = talkingNum;
  }
}
