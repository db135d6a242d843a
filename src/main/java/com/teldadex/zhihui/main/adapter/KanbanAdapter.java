/*
 * Binds a vertical dashboard of role-specific cards. Each card's view type picks a layout in the
 * constructor, and convert reads the item's payload in the shape that type expects. The helper
 * methods fill nested RecyclerViews, a banner and text fields from that payload and attach click
 * handlers. Clicks go to one of two web entry points: openLink looks up a URL in linkUrlModel and
 * puts in the current token, and openKanbanPage builds a detail URL from a cached base URL, the
 * token and a page code. Nested lists hand their touches to the card view around them, so tapping
 * a list acts like tapping the card.
 */
package com.teldadex.zhihui.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.KanbanViewHolder;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.common.webview.CommonWebActivity;
import com.teldadex.zhihui.dialog.KanbanChooseRolesDialog;
import com.teldadex.zhihui.main.activity.MainActivity;
import com.teldadex.zhihui.main.model.ChamberCommerceModel;
import com.teldadex.zhihui.main.model.Commodity;
import com.teldadex.zhihui.main.model.ConversationModel;
import com.teldadex.zhihui.main.model.CustomizeKanbanModel;
import com.teldadex.zhihui.main.model.IndustryArticle;
import com.teldadex.zhihui.main.model.KanbanLinkUrlModel;
import com.teldadex.zhihui.main.model.MallModel;
import com.teldadex.zhihui.main.model.ProjectSaasModel;
import com.teldadex.zhihui.schedule.activity.ScheduleListActivity;
import com.teldadex.zhihui.schedule.model.DailyTaskModel;
import com.teldadex.zhihui.schedule.model.DailyTaskResult;
import com.teldadex.zhihui.utils.VerticalCircleIndicator;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKSharedPreferences;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Cards are keyed by view type, and each view type expects a fixed payload layout from
 * CustomizeKanbanModel.getObject(). mContext is cast to Activity for schedule navigation and to
 * MainActivity for the banner, so the adapter must be created with such a context.
 */
public class KanbanAdapter extends BaseMultiItemQuickAdapter<CustomizeKanbanModel, BaseViewHolder> {

    /**
     * Holds one URL per link field. It must be set through setLinkUrlModel before any click that
     * openLink maps to indices 0 to 10, because those branches call its getters when the click
     * happens.
     */
    private KanbanLinkUrlModel linkUrlModel;
    /**
     * After construction only openLink writes and reads this field; openKanbanPage reads the token
     * from preferences itself.
     */
    private String accessToken;

    public KanbanAdapter(RecyclerView recyclerView, List<CustomizeKanbanModel> data) {
        super(recyclerView, data);
        // Read here and read again by openLink and openKanbanPage on every click, so a token that
        // changes later reaches both.
        this.accessToken = SDKSharedPreferences.getInstance().getAccessToken();
        // The numbers here must match CustomizeKanbanModel.getViewType(), because getViewType
        // returns that value unchanged. Every type, including the placeholder -1, uses
        // KanbanViewHolder.
        addItemType(0, R.layout.item_kanban_general_user_administrative, KanbanViewHolder.class);
        addItemType(1, R.layout.item_kanban_general_user_market, KanbanViewHolder.class);
        addItemType(2, R.layout.item_kanban_general_user_efficient, KanbanViewHolder.class);
        addItemType(3, R.layout.item_kanban_general_user_finance_personnel, KanbanViewHolder.class);
        addItemType(4, R.layout.item_kanban_business_manager_market, KanbanViewHolder.class);
        addItemType(5, R.layout.item_kanban_business_manager_project, KanbanViewHolder.class);
        addItemType(6, R.layout.item_kanban_business_manager_finance, KanbanViewHolder.class);
        addItemType(7, R.layout.item_kanban_business_manager_administrative_personnel, KanbanViewHolder.class);
        addItemType(8, R.layout.item_kanban_construction_workers_market, KanbanViewHolder.class);
        addItemType(9, R.layout.item_kanban_construction_workers_finance, KanbanViewHolder.class);
        addItemType(10, R.layout.item_kanban_construction_leader_market, KanbanViewHolder.class);
        addItemType(11, R.layout.item_kanban_construction_leader_personnel, KanbanViewHolder.class);
        addItemType(12, R.layout.item_kanban_construction_leader_finance, KanbanViewHolder.class);
        addItemType(13, R.layout.item_kanban_construction_leader_administrative, KanbanViewHolder.class);
        addItemType(14, R.layout.item_kanban_project_manager_personnel, KanbanViewHolder.class);
        addItemType(-1, R.layout.item_kanban_placeholder, KanbanViewHolder.class);
    }

    /**
     * Bound rows need no rebinding after this call, because click lambdas only call openLink,
     * which reads this field at click time.
     */
    public void setLinkUrlModel(KanbanLinkUrlModel linkUrlModel) {
        this.linkUrlModel = linkUrlModel;
    }


    @Override
    protected void convert(BaseViewHolder holder, CustomizeKanbanModel item, int position, boolean isScrolling) {
        super.convert(holder, item, position, isScrolling);
        // Each case casts item.getObject() to the shape its view type expects. A payload built for
        // another type fails here with a ClassCastException or an out-of-range index.
        switch (holder.getItemViewType()) {
            case -1:
                // For the placeholder type the payload itself is a drawable resource id, boxed as
                // an Integer.
                holder.setImageResource(R.id.placeholder, (Integer) item.getObject());
                RelativeLayout placeholderLayout = holder.getView(R.id.placeholderLayout);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) placeholderLayout.getLayoutParams();
                // The first row gets a top margin of 0; every other row gets a top margin of
                // -4.5dp, and all rows get a bottom margin of -4.5dp. Two placeholders next to
                // each other are therefore pulled 9dp closer together.
                params.setMargins(0, position == 0 ? 0 : SizeUtils.dp2px(-4.5F), 0, SizeUtils.dp2px(-4.5F));
                placeholderLayout.setLayoutParams(params);
                // The code becomes "P0" + -1, so this opens the kanban page with code "P0-1".
                holder.getView(R.id.placeholder).setOnClickListener(v -> openKanbanPage(-1));
                break;
            case 0:
                // Type 0 payload: index 0 is a DailyTaskResult, index 1 a MallModel, index 2 a
                // ConversationModel.
                List<Object> objList0 = (List<Object>) item.getObject();
                // 日常任务
                View dailyTaskLayout0 = holder.getView(R.id.dailyTaskLayout);
                dailyTaskLayout0.setOnClickListener(v -> openLink("dailyTask"));
                loadDailyTask(holder, (DailyTaskResult) objList0.get(0));
                // 获取商城类数据
                MallModel mallModel0 = (MallModel) objList0.get(1);

                // 服务商城
                View serviceMallLayout0 = holder.getView(R.id.teldadexLayout);
                RecyclerView serviceMallRv0 = holder.getView(R.id.teldadexRv);
                serviceMallLayout0.setOnClickListener(v -> openLink("mall_teldadex"));
                // A limit of 1 shows at most the first commodity in each mall list.
                bindMall(serviceMallLayout0, serviceMallRv0, mallModel0.getTeldadex(), 1, 1);
                // 商城数据
                View buildMallLayout0 = holder.getView(R.id.huazhuLayout);
                RecyclerView buildMallRv0 = holder.getView(R.id.huazhuRv);
                buildMallLayout0.setOnClickListener(v -> openLink("mall_huazhu"));
                bindMall(buildMallLayout0, buildMallRv0, mallModel0.getHuazhu(), 1, 0);
                // 绑定会话数据
                bindConversation(holder, (ConversationModel) objList0.get(2));
                // 行政
                View administrativeLayout = holder.getView(R.id.administrativeLayout);
                // The administrative and weekly-summary areas both open page code P04.
                administrativeLayout.setOnClickListener(v -> openKanbanPage(4));
                // 周总结
                View weeklySummaryLayout = holder.getView(R.id.weeklySummaryLayout);
                weeklySummaryLayout.setOnClickListener(v -> openKanbanPage(4));
                break;
            case 1:
                // Type 1 payload: index 0 articles, index 1 chamber banner models, index 2 team
                // recruitment list, index 3 worker recruitment list.
                List<Object> objList1 = (List<Object>) item.getObject();
                // 产业资讯 Module
                View industryArticleLayout1 = holder.getView(R.id.industryArticleLayout);
                industryArticleLayout1.setOnClickListener(v -> openLink("industryArticle"));
                // 招工 施工工人
                View conWorkerRecruitLayout1 = holder.getView(R.id.constructionWorkerRecruitLayout);
                conWorkerRecruitLayout1.setOnClickListener(v -> openLink("zhaogong_worker_homepage"));
                // 招工 施工队长
                View conTeamRecruitLayout1 = holder.getView(R.id.constructionTeamRecruitLayout);
                conTeamRecruitLayout1.setOnClickListener(v -> openLink("zhaogong_leader_homepage"));
                // 加载产业资讯数据
                loadIndustryArticles(holder, (List<IndustryArticle>) objList1.get(0));
                // 绑定协会滚动条 Module
                loadChamberBanner(holder, (List<ChamberCommerceModel>) objList1.get(1));
                // 招工施工队伍数据
                RecyclerView conTeamRecruit1 = holder.getView(R.id.constructionTeamRecruit);
                // Recruit type 0 selects the team empty text; type 1 below selects the worker
                // empty text.
                bindConstructionRecruit(0, conTeamRecruitLayout1, conTeamRecruit1, (List<Object>) objList1.get(2));
                // 招工施工工人数据
                RecyclerView conWorkerRecruit1 = holder.getView(R.id.constructionWorkerRecruit);
                bindConstructionRecruit(1, conWorkerRecruitLayout1, conWorkerRecruit1, (List<Object>) objList1.get(3));
                // 市场部
                View marketLayout = holder.getView(R.id.marketLayout);
                marketLayout.setOnClickListener(v -> openKanbanPage(1));
                break;
            case 2:
                // For type 2 the payload is the task list itself, not a list of sections.
                List<Object> objList2 = (List<Object>) item.getObject();
                // 加载任务列表数据
                loadTaskList(holder, objList2);
                // 高效协作
                View efficientLayout = holder.getView(R.id.efficientLayout);
                efficientLayout.setOnClickListener(v -> openKanbanPage(3));
                // 项目协作任务
                View taskLayout = holder.getView(R.id.taskLayout);
                taskLayout.setOnClickListener(v -> openLink("task"));
                break;
            case 3:
                // 保险
                View insuranceLayout = holder.getView(R.id.insuranceLayout);
                insuranceLayout.setOnClickListener(v -> openLink("insurance"));
                // 财务
                View financeLayout = holder.getView(R.id.financeLayout);
                financeLayout.setOnClickListener(v -> openKanbanPage(2));
                // 成长计划入口
                View growthPlanLayout = holder.getView(R.id.growthPlanLayout);
                growthPlanLayout.setOnClickListener(v -> openLink("chamber_growthPlan"));
                // 成长计划
                List<Object> objList3 = (List<Object>) item.getObject();
                // For type 3 the payload is the growth-plan list itself.
                loadGrowthPlan(holder, objList3);
                // 人事
                View personnelLayout = holder.getView(R.id.personnelLayout);
                personnelLayout.setOnClickListener(v -> openKanbanPage(5));
                break;
            case 4:
                // Type 4 payload: index 0 ProjectSaasModel, index 1 articles, index 2 chamber
                // banner models.
                List<Object> objList4 = (List<Object>) item.getObject();
                // 绑定项目SaaS数据模块
                bindProjectSaas(holder, (ProjectSaasModel) objList4.get(0), 0);
                // 产业资讯 Module
                View industryArticleLayout4 = holder.getView(R.id.industryArticleLayout);
                industryArticleLayout4.setOnClickListener(v -> openLink("industryArticle"));
                // 加载产业资讯数据
                loadIndustryArticles(holder, (List<IndustryArticle>) objList4.get(1));
                // 绑定协会滚动条 Module
                loadChamberBanner(holder, (List<ChamberCommerceModel>) objList4.get(2));
                // 市场部
                View marketLayout2 = holder.getView(R.id.marketLayout);
                marketLayout2.setOnClickListener(v -> openKanbanPage(1));
                break;
            case 5:
                // Type 5 reads only index 1 (a MallModel) and index 2 (the task list) of its
                // payload.
                List<Object> objList5 = (List<Object>) item.getObject();
                // 商城数据
                MallModel mallModel5 = (MallModel) objList5.get(1);
                // 商城
                View buildMallLayout5 = holder.getView(R.id.huazhuLayout);
                RecyclerView buildMallRv5 = holder.getView(R.id.huazhuRv);
                buildMallLayout5.setOnClickListener(v -> openLink("mall_huazhu"));
                // Unlike the other mall cards, this one shows up to two commodities.
                bindMall(buildMallLayout5, buildMallRv5, mallModel5.getHuazhu(), 2, 0);

                // 任务
                View taskLayout5 = holder.getView(R.id.taskLayout);
                taskLayout5.setOnClickListener(v -> openLink("task"));
                // 绑定任务列表数据模块
                loadTaskList(holder, (List<Object>) objList5.get(2));

                // 项目
                View projectLayout = holder.getView(R.id.projectLayout);
                projectLayout.setOnClickListener(v -> openKanbanPage(3));
                // 项目管理系统
                View projectManagementSystemLayout5 = holder.getView(R.id.projectManagementSystemLayout);
                // This area only shows a toast; nothing is opened.
                projectManagementSystemLayout5.setOnClickListener(v -> GlobalToastUtils.showNormalShort("即将上线，敬请期待"));
                break;
            case 6:
                // 绑定项目SaaS数据模块
                bindProjectSaas(holder, (ProjectSaasModel) item.getObject(), 1);
                // 财务
                View administrativeLayout6 = holder.getView(R.id.financeLayout);
                administrativeLayout6.setOnClickListener(v -> openKanbanPage(2));
                // 保险
                View insuranceLayout6 = holder.getView(R.id.insuranceLayout);
                insuranceLayout6.setOnClickListener(v -> openLink("insurance"));
                break;
            case 7:
                // 成长计划入口
                View growthPlanLayout7 = holder.getView(R.id.growthPlanLayout);
                growthPlanLayout7.setOnClickListener(v -> openLink("chamber_growthPlan"));
                // Type 7 payload: index 0 DailyTaskResult, index 1 growth-plan list, index 2
                // MallModel.
                List<Object> objList7 = (List<Object>) item.getObject();
                // 日常任务
                View dailyTaskLayout7 = holder.getView(R.id.dailyTaskLayout);
                dailyTaskLayout7.setOnClickListener(v -> openLink("dailyTask"));
                loadDailyTask(holder, (DailyTaskResult) objList7.get(0));
                // 成长计划
                loadGrowthPlan(holder, (List<Object>) objList7.get(1));
                // 获取商城类数据
                MallModel mallModel7 = (MallModel) objList7.get(2);
                // 服务商城
                View serviceMallLayout7 = holder.getView(R.id.teldadexLayout);
                RecyclerView serviceMallRv7 = holder.getView(R.id.teldadexRv);
                serviceMallLayout7.setOnClickListener(v -> openLink("mall_teldadex"));
                bindMall(serviceMallLayout7, serviceMallRv7, mallModel7.getTeldadex(), 1, 1);
                // 行政
                View administrativeLayout7 = holder.getView(R.id.administrativeLayout);
                administrativeLayout7.setOnClickListener(v -> openKanbanPage(4));
                // 人事
                View personnelLayout7 = holder.getView(R.id.personnelLayout);
                personnelLayout7.setOnClickListener(v -> openKanbanPage(5));
                break;
            case 8:
                // Type 8 payload: index 0 worker recruitment list, index 1 articles, index 2
                // chamber banner models.
                List<Object> objList8 = (List<Object>) item.getObject();
                // 招工 施工工人
                View conWorkerRecruitLayout8 = holder.getView(R.id.constructionWorkerRecruitLayout);
                conWorkerRecruitLayout8.setOnClickListener(v -> openLink("zhaogong_worker_homepage"));
                // 招工施工工人数据
                RecyclerView conWorkerRecruit8 = holder.getView(R.id.constructionWorkerRecruit);
                bindConstructionRecruit(1, conWorkerRecruitLayout8, conWorkerRecruit8, (List<Object>) objList8.get(0));
                // 产业资讯 Module
                View industryArticleLayout = holder.getView(R.id.industryArticleLayout);
                industryArticleLayout.setOnClickListener(v -> openLink("industryArticle"));
                // 加载产业资讯数据
                loadIndustryArticles(holder, (List<IndustryArticle>) objList8.get(1));
                // 绑定协会滚动条 Module
                loadChamberBanner(holder, (List<ChamberCommerceModel>) objList8.get(2));
                // 市场部
                View marketLayout8 = holder.getView(R.id.marketLayout);
                marketLayout8.setOnClickListener(v -> openKanbanPage(1));
                break;
            // 财务
            case 9:
            // Types 9 and 12 read no payload; they only wire the finance area to page code P02.
            case 12:
                View financeLayout9 = holder.getView(R.id.financeLayout);
                financeLayout9.setOnClickListener(v -> openKanbanPage(2));
                break;
            case 10:
                // Type 10 payload: index 0 team recruitment list, index 1 articles, index 2
                // chamber banner models.
                List<Object> objList10 = (List<Object>) item.getObject();
                // 产业资讯 Module
                View industryArticleLayout10 = holder.getView(R.id.industryArticleLayout);
                industryArticleLayout10.setOnClickListener(v -> openLink("industryArticle"));
                // 招工 施工队长队伍
                View conTeamRecruitLayout10 = holder.getView(R.id.constructionTeamRecruitLayout);
                conTeamRecruitLayout10.setOnClickListener(v -> openLink("zhaogong_leader_homepage"));
                // 招工施工队伍数据
                RecyclerView conTeamRecruit10 = holder.getView(R.id.constructionTeamRecruit);
                bindConstructionRecruit(0, conTeamRecruitLayout10, conTeamRecruit10, (List<Object>) objList10.get(0));
                // 加载产业资讯数据
                loadIndustryArticles(holder, (List<IndustryArticle>) objList10.get(1));
                // 绑定协会滚动条 Module
                loadChamberBanner(holder, (List<ChamberCommerceModel>) objList10.get(2));
                // 市场部
                View marketLayout10 = holder.getView(R.id.marketLayout);
                marketLayout10.setOnClickListener(v -> openKanbanPage(1));
                break;
            case 11:
                // For type 11 the payload list is passed straight to recruit type 2.
                List<Object> objList11 = (List<Object>) item.getObject();
                // 招工 施工队长队伍
                View conTeamRecruitLayout11 = holder.getView(R.id.constructionTeamRecruitLayout);
                // The card opens the "mine" page, while an empty list's placeholder, set up in
                // bindConstructionRecruit type 2, opens the homepage link.
                conTeamRecruitLayout11.setOnClickListener(v -> openLink("zhaogong_leader_mine"));
                // 招工施工队伍数据
                RecyclerView conTeamRecruit11 = holder.getView(R.id.constructionTeamRecruit);
                bindConstructionRecruit(2, conTeamRecruitLayout11, conTeamRecruit11, objList11);
                // 人事
                View personnelLayout11 = holder.getView(R.id.personnelLayout);
                personnelLayout11.setOnClickListener(v -> openKanbanPage(5));
                break;
            case 13:
                // Type 13 payload: index 0 DailyTaskResult, index 1 MallModel.
                List<Object> objList13 = (List<Object>) item.getObject();
                // 日常任务
                View dailyTaskLayout13 = holder.getView(R.id.dailyTaskLayout);
                dailyTaskLayout13.setOnClickListener(v -> openLink("dailyTask"));
                loadDailyTask(holder, (DailyTaskResult) objList13.get(0));
                // 获取商城类数据
                MallModel mallModel13 = (MallModel) objList13.get(1);
                // 服务商城
                View serviceMallLayout13 = holder.getView(R.id.teldadexLayout);
                RecyclerView serviceMallRv13 = holder.getView(R.id.teldadexRv);
                serviceMallLayout13.setOnClickListener(v -> openLink("mall_teldadex"));
                bindMall(serviceMallLayout13, serviceMallRv13, mallModel13.getTeldadex(), 1, 1);
                // 商城
                View buildMallLayout13 = holder.getView(R.id.huazhuLayout);
                RecyclerView buildMallRv13 = holder.getView(R.id.huazhuRv);
                buildMallLayout13.setOnClickListener(v -> openLink("mall_huazhu"));
                bindMall(buildMallLayout13, buildMallRv13, mallModel13.getHuazhu(), 1, 0);
                // 行政
                View administrativeLayout13 = holder.getView(R.id.administrativeLayout);
                administrativeLayout13.setOnClickListener(v -> openKanbanPage(4));
                break;
            case 14:
                // For type 14 the payload list is passed straight to recruit type 3, whose empty
                // placeholder shows only a toast.
                List<Object> objList14 = (List<Object>) item.getObject();
                // 项目
                View conTeamRecruitLayout14 = holder.getView(R.id.constructionTeamRecruitLayout);
                conTeamRecruitLayout14.setOnClickListener(v -> GlobalToastUtils.showNormalShort("暂未开通移动端，请前往网页版查看项目数据。"));
                // 项目数据
                RecyclerView conTeamRecruit14 = holder.getView(R.id.constructionTeamRecruit);
                bindConstructionRecruit(3, conTeamRecruitLayout14, conTeamRecruit14, objList14);
                // 人事
                View personnelLayout14 = holder.getView(R.id.personnelLayout);
                personnelLayout14.setOnClickListener(v -> openKanbanPage(5));
                // 项目管理系统
                View projectManagementSystemLayout14 = holder.getView(R.id.projectManagementSystemLayout);
                projectManagementSystemLayout14.setOnClickListener(v -> GlobalToastUtils.showNormalShort("即将上线，敬请期待"));
                break;
            // View types not listed here get no binding beyond super.convert.
            default:
                break;
        }
    }

    @Override
    protected int getViewType(CustomizeKanbanModel item) {
        return item.getViewType();
    }

    /**
     * 以 viewType 作为条目的 key
     */
    @Override
    protected String getItemKey(CustomizeKanbanModel item) {
        // Two items with the same view type produce the same key; for example, both type 3 cards
        // map to "3".
        return item.getViewType() + "";
    }


    /**
     * Shows at most two articles. When the list is longer, the adapter gets a subList view backed
     * by the payload list, not a copy.
     */
    private void loadIndustryArticles(BaseViewHolder holder, List<IndustryArticle> industryArticles) {
        RecyclerView industryArticle = holder.getView(R.id.industryArticle);
        if (industryArticles.size() > 2) {
            industryArticles = industryArticles.subList(0, 2);
        }
        BaseQuickAdapter<IndustryArticle, BaseViewHolder> articleAdapter = new IndustryArticleAdapter(industryArticle, industryArticles);
        if (industryArticles.size() == 0) {
            // Inflated with a null parent and used as the adapter's empty view only when there is
            // nothing to show.
            View articleEmptyView = LayoutInflater.from(mContext).inflate(R.layout.kanban_placeholder_view, null);
            TextView placeholderContent = articleEmptyView.findViewById(R.id.placeholderContent);
            placeholderContent.setText("暂无产业资讯");
            articleAdapter.setEmptyView(articleEmptyView);
        }
        industryArticle.setAdapter(articleAdapter);
        // 列表的触摸事件交给外层布局处理
        industryArticle.setOnTouchListener((v, event) -> {
            View view = holder.getView(R.id.industryArticleLayout);
            // Returning the outer layout's result means that, once the card is clickable, the
            // event is consumed there and the inner list does not handle it itself.
            return view.onTouchEvent(event);
        });

    }

    /**
     * Same pattern as the article list: a cap of two items, a text placeholder when empty, and
     * touches sent on to the task card.
     */
    private void loadTaskList(BaseViewHolder holder, List<Object> tasks) {
        RecyclerView taskListRecyclerView = holder.getView(R.id.taskList);
        if (tasks.size() > 2) {
            tasks = tasks.subList(0, 2);
        }
        BaseQuickAdapter<Object, BaseViewHolder> adapter = new KanbanCommonAdapter(taskListRecyclerView, tasks);
        if (tasks.size() == 0) {
            View articleEmptyView = LayoutInflater.from(mContext).inflate(R.layout.kanban_placeholder_view, null);
            TextView placeholderContent = articleEmptyView.findViewById(R.id.placeholderContent);
            placeholderContent.setText("没有和您相关的任务…");
            adapter.setEmptyView(articleEmptyView);
        }
        taskListRecyclerView.setAdapter(adapter);
        taskListRecyclerView.setOnTouchListener((v, event) -> {
            View view = holder.getView(R.id.taskLayout);
            return view.onTouchEvent(event);
        });
    }

    /**
     * Same pattern for growth plans, with touches sent on to the growth-plan card.
     */
    private void loadGrowthPlan(BaseViewHolder holder, List<Object> growthPlans) {
        RecyclerView growthPlan = holder.getView(R.id.growthPlan);
        if (growthPlans.size() > 2) {
            growthPlans = growthPlans.subList(0, 2);
        }
        BaseQuickAdapter<Object, BaseViewHolder> adapter = new KanbanCommonAdapter(growthPlan, growthPlans);
        if (growthPlans.size() == 0) {
            View articleEmptyView = LayoutInflater.from(mContext).inflate(R.layout.kanban_placeholder_view, null);
            TextView placeholderContent = articleEmptyView.findViewById(R.id.placeholderContent);
            placeholderContent.setText("暂无成长计划…");
            adapter.setEmptyView(articleEmptyView);
        }
        growthPlan.setAdapter(adapter);
        growthPlan.setOnTouchListener((v, event) -> {
            View view = holder.getView(R.id.growthPlanLayout);
            return view.onTouchEvent(event);
        });
    }

    /**
     * 加载日常任务列表
     */
    private void loadDailyTask(BaseViewHolder holder, DailyTaskResult dailyTaskResult) {
        // To-do tasks come first and expired ones after, then the list is cut to two. For example,
        // one to-do and three expired tasks show the to-do task and the first expired task.
        RecyclerView dailyTaskRecyclerView = holder.getView(R.id.dailyTask);
        List<DailyTaskModel> dailyTasks = new ArrayList<>();
        dailyTasks.addAll(dailyTaskResult.getTodoList());
        dailyTasks.addAll(dailyTaskResult.getExpireList());
        if (dailyTasks.size() > 2) {
            dailyTasks = dailyTasks.subList(0, 2);
        }
        BaseQuickAdapter<DailyTaskModel, BaseViewHolder> adapter = new KanbanDailyTaskAdapter(dailyTaskRecyclerView, dailyTasks);
        if (dailyTasks.size() == 0) {
            View articleEmptyView = LayoutInflater.from(mContext).inflate(R.layout.kanban_placeholder_view, null);
            // The empty view shows its hidden action row and opens the schedule screen with true,
            // whereas the card click in openLink passes false.
            articleEmptyView.findViewById(R.id.newDaylyTask).setVisibility(View.VISIBLE);
            articleEmptyView.setOnClickListener(v -> ScheduleListActivity.start((Activity) mContext, true));
            adapter.setEmptyView(articleEmptyView);
        }
        dailyTaskRecyclerView.setAdapter(adapter);
        dailyTaskRecyclerView.setOnTouchListener((v, event) -> {
            View view = holder.getView(R.id.dailyTaskLayout);
            return view.onTouchEvent(event);
        });
    }

    /**
     * 绑定会话数据
     */
    private void bindConversation(BaseViewHolder holder, ConversationModel conversationModel) {
        // A null model skips binding, so the count and last-session text views are not touched.
        if (conversationModel != null) {
            holder.setText(R.id.countSession, conversationModel.getCountSession())
                    .setText(R.id.lastSessionhour, conversationModel.getLastSessionhour());
        }
    }

    /**
     * 加载协会滚动条
     */
    private void loadChamberBanner(BaseViewHolder holder, List<ChamberCommerceModel> models) {
        Banner groups = holder.getView(R.id.groupList);
        // mContext must be a MainActivity. The observer is added once per banner view; the
        // indicator and a new banner adapter are set again on every bind of the card.
        if (groups.getTag(R.id.groupList) == null) {
            groups.setTag(R.id.groupList, Boolean.TRUE);
            groups.addBannerLifecycleObserver((MainActivity) mContext);
        }
        // A new indicator and a new ChamberCommerceBannerAdapter are set on each bind, and start()
        // restarts the banner with the latest models.
        groups.setIndicator(new VerticalCircleIndicator(mContext));
        groups.setAdapter(new ChamberCommerceBannerAdapter(mContext, models)).start();
        // Every banner item opens the same group-list link; the clicked data and position are
        // ignored.
        groups.setOnBannerListener((data, position) -> openLink("chamber_groupList"));
    }

    private void bindProjectSaas(BaseViewHolder holder, ProjectSaasModel projectSaasModel, int type) {
        // Type 0 fills report and yearly-value fields; any other type fills the three amount
        // fields.
        if (type == 0) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            holder.setText(R.id.reportNum, projectSaasModel.getReportNum())
                    .setText(R.id.thisYearValue, projectSaasModel.getThisYearValue())
                    .setText(R.id.year, year + "年产值(万)");
        } else {
            holder.setText(R.id.recvAmount, projectSaasModel.getRecvAmount())
                    .setText(R.id.receivableAmount, projectSaasModel.getReceivableAmount())
                    .setText(R.id.shouldPayAmount, projectSaasModel.getShouldPayAmount());
        }

        View projectSaasLayout = holder.getView(R.id.projectSaasLayout);
        projectSaasLayout.setOnClickListener(v -> openLink("saas"));
    }

    /**
     * Cuts the list to limit items; for example, limit 1 on three commodities shows only the
     * first. Touches are sent on to clickView, the card that owns the mall link.
     */
    private void bindMall(View clickView, RecyclerView recyclerView, List<Commodity> commodities, int limit, int mall) {
        if (commodities.size() > limit) {
            commodities = commodities.subList(0, limit);
        }
        BaseQuickAdapter<Commodity, BaseViewHolder> adapter = new MallAdapter(recyclerView, commodities);
        if (commodities.size() == 0) {
            View articleEmptyView = LayoutInflater.from(mContext).inflate(R.layout.kanban_placeholder_view, null);
            TextView placeholderContent = articleEmptyView.findViewById(R.id.placeholderContent);
            placeholderContent.setText("暂无商品");
            adapter.setEmptyView(articleEmptyView);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener((v, event) -> clickView.onTouchEvent(event));
    }

    /**
     * 绑定招工施工队长队伍/施工工人/个人中心/项目数据
     *
     * @param type 0:施工队伍，1:施工工人，2:个人中心，3:项目
     */
    private void bindConstructionRecruit(int type, View layout, RecyclerView recyclerView, List<Object> commodities) {
        // This list is not capped, so every item in the payload is shown.
        BaseQuickAdapter<Object, BaseViewHolder> adapter = new ConstructionRecruitAdapter(recyclerView, commodities);
        if (commodities.size() == 0) {
            View articleEmptyView = LayoutInflater.from(mContext).inflate(R.layout.kanban_placeholder_view, null);
            TextView placeholderContent = articleEmptyView.findViewById(R.id.placeholderContent);
            TextView tvAdded = articleEmptyView.findViewById(R.id.tvAdded);
            LinearLayout newDaylyTask = articleEmptyView.findViewById(R.id.newDaylyTask);
            // The recruit type only affects the empty placeholder. Types 0 and 1 hide the action
            // row; types 2 and 3 show it with their own label and click behaviour.
            switch (type) {
                case 0:
                    // 施工队伍
                    placeholderContent.setText("暂无项目信息");
                    newDaylyTask.setVisibility(View.GONE);
                    break;
                case 1:
                    // 施工工人
                    placeholderContent.setText("暂无招工信息");
                    newDaylyTask.setVisibility(View.GONE);
                    break;
                case 2:
                    // 个人中心
                    placeholderContent.setText("暂无项目信息");
                    tvAdded.setText("报名项目");
                    newDaylyTask.setVisibility(View.VISIBLE);
                    // With no projects, tapping the placeholder opens the leader homepage, not the
                    // "mine" page that the card opens.
                    articleEmptyView.setOnClickListener(v -> openLink("zhaogong_leader_homepage"));
                    break;
                case 3:
                    // 项目
                    placeholderContent.setText("暂无项目信息");
                    tvAdded.setText("发布项目");
                    newDaylyTask.setVisibility(View.VISIBLE);
                    articleEmptyView.setOnClickListener(v -> GlobalToastUtils.showNormalShort("暂未开通移动端，请前往网页版发布项目"));
                    break;
                default:

                    break;
            }
            adapter.setEmptyView(articleEmptyView);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener((v, event) -> layout.onTouchEvent(event));
    }

    /**
     * Builds base + "?token=" + token + "&code=P0" + index. For example, index 4 gives
     * "...?token=T&code=P04". The base URL is expected to have no query string of its own, because
     * "?" is always added.
     */
    private void openKanbanPage(int index) {
        String linkUrl = UikitCache.getInstance().getKanbanUrl();
        // An empty cached URL clears the whole UikitCache and shows a toast instead of navigating.
        if (StringUtils.isEmpty(linkUrl)) {
            UikitCache.getInstance().clear();
            GlobalToastUtils.showNormalShort("看板详情地址为空，请稍后再试");
            return;
        }
        linkUrl = linkUrl + "?token=" + SDKSharedPreferences.getInstance().getAccessToken();

        String code = "P0" + index;
        linkUrl = linkUrl + "&code=" + code;

        // The page title is the name of the currently selected role followed by a fixed suffix.
        CommonWebActivity.startWithRightItems(mContext, KanbanChooseRolesDialog.selectedName + "看板", linkUrl, true);
    }

    /**
     * Turns a field name into an index, then the index into a URL getter and a title. "dailyTask"
     * never reaches the mapping: it opens the schedule screen with false and returns.
     */
    private void openLink(String field) {
        int index = -1;
        if ("dailyTask".equals(field)) {
            ScheduleListActivity.start((Activity) mContext, false);
            return;
        }
        // A field name not listed here leaves index at -1, which selects the default branch below.
        switch (field) {
            case "insurance":
                index = 0;
                break;
            case "chamber_growthPlan":
                index = 1;
                break;
            case "task":
                index = 2;
                break;
            case "saas":
                index = 3;
                break;
            case "mall_huazhu":
                index = 4;
                break;
            case "mall_teldadex":
                index = 5;
                break;
            case "chamber_groupList":
                index = 6;
                break;
            case "industryArticle":
                index = 7;
                break;
            case "zhaogong_leader_homepage":
                index = 8;
                break;
            case "zhaogong_leader_mine":
                index = 9;
                break;
            case "zhaogong_worker_homepage":
                index = 10;
                break;
        }
        String linkUrl;
        String title;
        // Each index reads one getter of linkUrlModel and pairs it with a fixed title.
        switch (index) {
            case 0:
                linkUrl = linkUrlModel.getInsurance();
                title = "安途保";
                break;
            case 1:
                linkUrl = linkUrlModel.getChamber_growthPlan();
                title = "协会主页";
                break;
            case 2:
                linkUrl = linkUrlModel.getTask();
                title = "任务管理";
                break;
            case 3:
                linkUrl = linkUrlModel.getSaas();
                title = "经营管理";
                break;
            case 4:
                linkUrl = linkUrlModel.getMall_huazhu();
                title = "青松商城";
                break;
            case 5:
                linkUrl = linkUrlModel.getMall_teldadex();
                title = "云帆服务商城";
                break;
            case 6:
                linkUrl = linkUrlModel.getChamber_groupList();
                title = "会联会";
                break;
            case 7:
                linkUrl = linkUrlModel.getIndustryArticle();
                title = "产业资讯";
                break;
            case 8:
                linkUrl = linkUrlModel.getZhaogong_leader_homepage();
                title = "施工队招募";
                break;
            case 9:
                linkUrl = linkUrlModel.getZhaogong_leader_mine();
                title = "个人中心";
                break;
            case 10:
                linkUrl = linkUrlModel.getZhaogong_worker_homepage();
                title = "施工工人招募";
                break;
            // An unknown field opens the web activity with an empty URL and the generic title.
            default:
                linkUrl = "";
                title = "安途Link";
                break;
        }
        // Every "#authtoken" in the configured URL is replaced with the token read again on this
        // click; a missing token is substituted as an empty string. For the fallback index the URL
        // is "" and stays "".
        accessToken = SDKSharedPreferences.getInstance().getAccessToken();
        linkUrl = linkUrl.replace("#authtoken", accessToken == null ? "" : accessToken);
        // Opens the plain web activity, without the right-side items used by openKanbanPage.
        CommonWebActivity.start(mContext, title, linkUrl);
    }

}
