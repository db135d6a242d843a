/*
 * Shows an organization's profile as read-only text fields. newInstance stores a domain string in
 * the fragment arguments. onCreateView inflates the layout and caches the text views. bindInfo
 * then fills them from an OrganizeInfoModel, so it must run after onCreateView, since before that
 * the view fields are null and setText throws a NullPointerException.
 */
package com.teldadex.zhihui.organization.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.OrganizeInfoModel;

public class OrganizeInfoFragment extends Fragment {

    public static OrganizeInfoFragment newInstance(String domainDn) {
        OrganizeInfoFragment fragment = new OrganizeInfoFragment();
        Bundle args = new Bundle();
        // The argument is stored under "organize_info_args", which is the key to read it back from
        // getArguments.
        args.putString("organize_info_args", domainDn);
        fragment.setArguments(args);
        return fragment;
    }

    private TextView shortNameView;
    private TextView addressView;
    private TextView addressDetailView;
    private TextView contactView;
    private TextView phoneView;
    private TextView tagView;
    private TextView descriptionView;

    /**
     * Looks up each text view once so bindInfo can set them without further findViewById calls.
     */
    private void initView(View view) {
        shortNameView = view.findViewById(R.id.tvShortName);
        addressView = view.findViewById(R.id.tvOrganizeAddress);
        addressDetailView = view.findViewById(R.id.tvAddressDetail);
        contactView = view.findViewById(R.id.tvOrganizeContact);
        phoneView = view.findViewById(R.id.tvOrganizePhone);
        tagView = view.findViewById(R.id.tvOrganizeTag);
        descriptionView = view.findViewById(R.id.tv_description);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_organize_info, container, false);
        initView(view);
        return view;
    }

    public void bindInfo(OrganizeInfoModel infoModel){
        shortNameView.setText(infoModel.getAsname());
        // String concatenation joins province, city and area with single spaces. A null part
        // appears as the text "null", so a null city gives, for example, "P null A".
        addressView.setText(infoModel.getProvince() + " " + infoModel.getCity() + " " + infoModel.getArea());
        addressDetailView.setText(infoModel.getAddress());
        contactView.setText(infoModel.getContact());
        phoneView.setText(infoModel.getContactMobile());
        tagView.setText(infoModel.getTags());
        descriptionView.setText(infoModel.getDescription());
    }
}
