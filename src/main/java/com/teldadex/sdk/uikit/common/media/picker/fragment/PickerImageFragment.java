/*
 * Shows a grid of photos to pick from and reports taps to the host activity, which must implement
 * OnPhotoPickListener. The photos are copied from PickerAlbumPreviewActivity.photoList once the
 * activity exists. onActivityCreated runs loadArguments before findViews because the adapter is
 * built over the photos list and over the multi-select flag and limit read from the arguments.
 * onPhotosPicked replaces the list contents and rebuilds the adapter with a chosen index.
 * syncSelection copies choose flags into entries with matching image ids and refreshes the grid.
 */
package com.teldadex.sdk.uikit.common.media.picker.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.fragment.TFragment;
import com.teldadex.sdk.uikit.common.media.picker.activity.PickerAlbumPreviewActivity;
import com.teldadex.sdk.uikit.common.media.picker.adapter.PhotoGridAdapter;
import com.teldadex.sdk.uikit.common.media.picker.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class PickerImageFragment extends TFragment implements AdapterView.OnItemClickListener {

    public interface OnPhotoPickListener {

        public void onPhotoPicked(PhotoInfo photo);

        public void onPhotosPicked(List<PhotoInfo> images, int choose);
    }

    private OnPhotoPickListener listener;

    private PhotoGridAdapter adapter;

    private List<PhotoInfo> photos;

    private GridView gridView;

    private boolean multiSelectMode;
    
    private int selectSizeLimit;

    public PickerImageFragment() {
        setContainerId(R.id.picker_photos_fragment);
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        // A new list is filled rather than keeping the static list, so clear and addAll in
        // onPhotosPicked leave the static list alone. The PhotoInfo objects are still shared, so
        // flags changed in syncSelection show through both lists.
        photos = new ArrayList<>();
        photos.addAll(PickerAlbumPreviewActivity.photoList);
        // The key spellings here must match the ones the caller uses when it builds the arguments.
        multiSelectMode = bundle.getBoolean("muti_select_mode");
        // Falls back to 9 when the caller did not put a limit.
        selectSizeLimit = bundle.getInt("muti_select_size_limit", 9);
    }

    private void findViews() {
        gridView = (GridView) findView(R.id.picker_images_gridview);
        // The first adapter gets 0 in the slot where onPhotosPicked passes the caller's index.
        adapter = new PhotoGridAdapter(getActivity(), photos, gridView, multiSelectMode, 0, selectSizeLimit);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    public void onPhotosPicked(List<PhotoInfo> photoInfos, int choose) {
        // photos is the same list object the old adapter holds, so the adapter is detached before
        // the list is cleared and refilled. A fresh adapter is then built over the new contents.
        gridView.setAdapter(null);
        if (photos == null) {
            photos = new ArrayList<>();
        } else {
            photos.clear();
}
        // A null argument leaves the grid empty instead of throwing.
        if (null != photoInfos)
            photos.addAll(photoInfos);

        adapter = new PhotoGridAdapter(getActivity(), photos, gridView, multiSelectMode, choose, selectSizeLimit);
        gridView.setAdapter(adapter);
    }

    public void setCurrentIndex(int index) {
        // Before onActivityCreated has built an adapter the index is silently dropped.
        if (adapter != null) {
            adapter.setCurrentIndex(index);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadArguments();
        findViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // OnPhotoPickListener.
        if (listener == null) {
            listener = (OnPhotoPickListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment system adds the returned view itself.
        return inflater.inflate(R.layout.nim_picker_images_fragment, container, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the whole list plus the tapped position; onPhotoPicked is never called from here.
        listener.onPhotosPicked(photos, position);
    }
    
    /**
     * Matches by image id, not by equalP. Each selected entry updates only the first photo with
     * that id, and ids with no match are ignored. The nested loops cost selected times photos, so
     * 9 selected over 500 photos is at most 4500 comparisons.
     */
    public void syncSelection(List<PhotoInfo> selectedPhotos) {
        if(selectedPhotos == null) {
            return;
        }
        for (int i = 0; i < selectedPhotos.size(); i++) {
            PhotoInfo galleryImageModal = selectedPhotos.get(i);
            int imageId = galleryImageModal.getImageId();
            boolean choose = galleryImageModal.isChoose();
            for (int j = 0; j < photos.size(); j++) {
                PhotoInfo isImageModal = photos.get(j);
                if (isImageModal.getImageId() == imageId) {
                    isImageModal.setChoose(choose);
                    break;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
