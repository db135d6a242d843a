package com.teldadex.sdk.uikit.contact_selector.activity.extra;

import com.teldadex.sdk.uikit.contact.core.item.ContactItemFilter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 联系人选择器配置参数
 */

public class Option implements Serializable {

    // 选择器数据类型
    public ContactSelectType type = ContactSelectType.BUDDY;

    // 当type == TEAM_MEMBER 必须需要该参数，否则无意义
    public String teamId = null;
    // 标题
    public String title = "联系人选择器";
    // 是否支持多选
    public boolean multi = true;
    // 多选下最小选择数量
    public int minSelectNum = 1;
    // 选择数量限制提示文字
    public String minSelectedTip = null;
    // 多选下最大选择数量
    public int maxSelectNum = 2000;
    // 选择数量限制提示文字
    public String maxSelectedTip = null;
    // 多选下是否显示已选区域
    public boolean showContactSelectArea = true;
    // 指定已经选中的联系人列表
    public ArrayList<String> alreadySelectedAccounts = null;
    // 指定过滤的联系人列表
    public ContactItemFilter itemFilter = null;
    // 指定不可用的联系人列表（无法被选中）
    public ContactItemFilter itemDisableFilter = null;
    // 搜索
    public boolean searchVisible = true;
    // 是否允许确认已选联系人集合为空
    public boolean allowSelectEmpty = false;

    // 是否允许选择部门
    public boolean choiceDepart = false;

    // 是否上级/管理员显示
    public boolean isOnlyShowManager = false;

    // 是否用于添加班级和部门成员
    public boolean isAddMember = false;
}
