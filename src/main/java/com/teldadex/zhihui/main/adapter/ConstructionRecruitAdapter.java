/*
 * Shows a mixed list of recruitment entries of four model types in one row layout, and picks the
 * content from each item's runtime type. Team and worker postings show a price in the accent
 * colour and hide the sign-up label. Leader and project-manager postings show the applicant count,
 * capped at 99+, and show the sign-up label. An item of any other type leaves the row's views as
 * they were last bound.
 */
package com.teldadex.zhihui.main.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.model.ConstructionLeaderRecruitInfoModel;
import com.teldadex.zhihui.main.model.ConstructionTeamRecruitModel;
import com.teldadex.zhihui.main.model.ConstructionWorkerRecruitModel;
import com.teldadex.zhihui.main.model.ProjectManagerRecruitInfoModel;

import java.util.List;

public class ConstructionRecruitAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public ConstructionRecruitAdapter(RecyclerView recyclerView, List<Object> data) {
        super(recyclerView, R.layout.item_construction_recruit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position, boolean isScrolling) {
        // Each branch sets visibility and colour as well as text, because a recycled row may still
        // carry the settings of an item of another type.
        if (item instanceof ConstructionTeamRecruitModel) {
            ConstructionTeamRecruitModel model = (ConstructionTeamRecruitModel) item;
            helper.setVisible(R.id.signUpNum, false)
                    .setTextColor(R.id.recruitPrice, mContext.getResources().getColor(R.color.main_color_4876F9));
            helper.setText(R.id.recruitPrice, model.getAmount() + "元")
                    .setText(R.id.recruitTitle, model.getProjectName());
        } else if (item instanceof ConstructionWorkerRecruitModel) {
            ConstructionWorkerRecruitModel model = (ConstructionWorkerRecruitModel) item;
            helper.setVisible(R.id.signUpNum, false)
                    .setTextColor(R.id.recruitPrice, mContext.getResources().getColor(R.color.main_color_4876F9));
            // Worker postings show the daily price with a per-day unit, while team postings show a
            // plain total amount.
            helper.setText(R.id.recruitPrice, model.getDailyPrice() + "元/日工")
                    .setText(R.id.recruitTitle, "招工专业: " + model.getProfessional());
        } else if (item instanceof ConstructionLeaderRecruitInfoModel) {
            ConstructionLeaderRecruitInfoModel model = (ConstructionLeaderRecruitInfoModel) item;
            // A count of zero or less uses the dark text colour and a positive count uses the
            // accent colour. For example, 0 shows a dark 0 and 150 shows an accent 99+.
            helper.setVisible(R.id.signUpNum, true)
                    .setTextColor(R.id.recruitPrice, mContext.getResources().getColor(model.getTotalApply() <= 0 ? R.color.color_text_333333 : R.color.main_color_4876F9));
            helper.setText(R.id.recruitTitle, model.getProjectName())
                    .setText(R.id.recruitPrice, model.getTotalApply() <= 99 ? String.valueOf(model.getTotalApply()) : "99+");
        } else if (item instanceof ProjectManagerRecruitInfoModel) {
            ProjectManagerRecruitInfoModel model = (ProjectManagerRecruitInfoModel) item;
            helper.setVisible(R.id.signUpNum, true)
                    .setTextColor(R.id.recruitPrice, mContext.getResources().getColor(model.getTotalApply() <= 0 ? R.color.color_text_333333 : R.color.main_color_4876F9));
            // Same count rule as the leader branch; in addition, this branch sets the sign-up
            // label's text to a fixed literal.
            helper.setText(R.id.recruitTitle, model.getProjectName())
                    .setText(R.id.recruitPrice, model.getTotalApply() <= 99 ? String.valueOf(model.getTotalApply()) : "99+")
                    .setText(R.id.signUpNum, "报名团队");
        }
    }
}
