package com.teldadex.zhihui.schedule.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A scrolling column of labels (the time picker's hours or minutes) of which one is selected: a tap
 * or setSelection selects a row, shown in the select colour, and tells the listener.
 */
public class CycleWheelView extends ListView {

    public interface WheelItemSelectedListener {
        void onItemSelected(int position, String label);
    }

    private int labelColor;
    private int labelSelectColor;
    private int selected;
    private WheelItemSelectedListener listener;

    public CycleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener((parent, view, position, id) -> setSelection(position));
    }

    public void setLabels(List<String> labels) {
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(position == selected ? labelSelectColor : labelColor);
                view.setSelected(position == selected);
                return view;
            }
        });
    }

    @Override
    public void setSelection(int position) {
        selected = position;
        // redrawn first: invalidateViews keeps the first row shown, which would undo the selection
        invalidateViews();
        super.setSelection(position);
        if (listener != null) {
            listener.onItemSelected(position, (String) getItemAtPosition(position));
        }
    }

    public void setLabelColor(int color) {
        labelColor = color;
    }

    public void setLabelSelectColor(int color) {
        labelSelectColor = color;
    }

    public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
        this.listener = listener;
    }
}
