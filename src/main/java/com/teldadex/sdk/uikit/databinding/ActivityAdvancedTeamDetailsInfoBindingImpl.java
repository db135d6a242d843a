/*
 * Connects a team-details layout to its views and included layouts. mapBindings fills a 40-slot
 * array: slots 0 to 2 are three LinearLayout containers, slot 3 is the included toolbar, slots 4
 * to 19 are sixteen included divider items, and slots 20 to 39 are plain views found by id. The
 * private constructor hands these slots to the parent and then calls invalidateAll, which forwards
 * to every included binding. Each of the seventeen children owns one bit of mDirtyFlags, and
 * onFieldChange sets that bit when the child reports a full change. executeBindings clears the
 * flags and runs each child's pending bindings, since the class binds no variables or expressions
 * of its own.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldadex.sdk.uikit.BrIds;
import com.teldadex.sdk.uikit.R;

public class ActivityAdvancedTeamDetailsInfoBindingImpl extends ActivityAdvancedTeamDetailsInfoBinding {

    /**
     * Lists, for each container slot, which layouts are included inside it and the binding slots
     * their bindings land in; the static block below builds it once for the class.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views that carry an id but no binding expression, so that
     * mapBindings can place them in slots 20 to 39.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 40 is the total slot count and must equal the size passed to mapBindings in the public
        // constructor, or some slots would be out of range or left unfilled.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(40);
        // The container at slot 0 holds a single include, the toolbar layout, whose binding goes
        // to slot 3.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_usually"},
            new int[] {3},
            new int[] {R.layout.toolbar_usually});
        // The container at slot 1 includes the divider layout ten times; the three parallel arrays
        // line up by position, so the first tag goes to slot 4 and the other nine go to slots 11
        // to 19.
        sIncludes.setIncludes(1, 
            new String[] {"nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item"},
            new int[] {4, 11, 12, 13, 14, 15, 16, 17, 18, 19},
            new int[] {R.layout.nim_advanced_team_info_divider_item, R.layout.nim_advanced_team_info_divider_item, R.layout.nim_advanced_team_info_divider_item, R.layout.nim_advanced_team_info_divider_item, R.layout.nim_advanced_team_info_divider_item, R.layout.nim_advanced_team_info_divider_item, R.layout.nim_advanced_team_info_divider_item, R.layout.nim_advanced_team_info_divider_item, R.layout.nim_advanced_team_info_divider_item, R.layout.nim_advanced_team_info_divider_item});
        // The container at slot 2 includes the same divider layout six times, into slots 5 to 10;
        // with the ten from slot 1 this gives sixteen divider bindings.
        sIncludes.setIncludes(2, 
            new String[] {"nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item"},
            new int[] {5, 6, 7, 8, 9, 10},
            new int[] {R.layout.nim_advanced_team_info_divider_item, R.layout.nim_advanced_team_info_divider_item, R.layout.nim_advanced_team_info_divider_item, R.layout.nim_advanced_team_info_divider_item, R.layout.nim_advanced_team_info_divider_item, R.layout.nim_advanced_team_info_divider_item});
        // Id-only views start at slot 20, right after the last include slot, 19, so no slot is
        // shared between an include and a plain view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.team_info_header, 20);
        sViewsWithIds.put(R.id.team_head_image, 21);
        sViewsWithIds.put(R.id.team_name, 22);
        sViewsWithIds.put(R.id.teamMark, 23);
        sViewsWithIds.put(R.id.tvTeamMark, 24);
        sViewsWithIds.put(R.id.team_id, 25);
        sViewsWithIds.put(R.id.team_create_name, 26);
        sViewsWithIds.put(R.id.team_create_time, 27);
        sViewsWithIds.put(R.id.temp_text_create, 28);
        sViewsWithIds.put(R.id.tvTeamNotify, 29);
        sViewsWithIds.put(R.id.tvTeamFile, 30);
        sViewsWithIds.put(R.id.tvTeamSearch, 31);
        sViewsWithIds.put(R.id.recycler, 32);
        sViewsWithIds.put(R.id.search_talk_record, 33);
        sViewsWithIds.put(R.id.divider, 34);
        sViewsWithIds.put(R.id.clear_talk_record, 35);
        sViewsWithIds.put(R.id.rl_complaint, 36);
        sViewsWithIds.put(R.id.exit_transer, 37);
        sViewsWithIds.put(R.id.tvBottomTips, 38);
        sViewsWithIds.put(R.id.exit, 39);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout sectionLayoutOne;
    /**
     * The slot 1 container, parent of the ten divider includes.
     */
    @NonNull
    private final android.widget.LinearLayout sectionLayoutTwo;
    /**
     * The slot 2 container, parent of the six divider includes.
     */
    @NonNull
    private final android.widget.LinearLayout sectionLayoutThree;

    /**
     * Takes an already inflated root; mapBindings walks it once, using sIncludes and
     * sViewsWithIds, to fill the 40-slot array before delegating to the private constructor.
     */
    public ActivityAdvancedTeamDetailsInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its view or binding type and passes it on; the slot index, not the
     * argument position, ties each argument to a view, so this list must stay aligned with
     * sIncludes and sViewsWithIds.
     */
    private ActivityAdvancedTeamDetailsInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 17 is the local field count, one for each included binding: the toolbar plus ten and six
        // dividers. It matches the seventeen cases of onFieldChange and the dirty bits 0x1 to
        // 0x10000.
        super(bindingComponent, root, 17
            , (android.widget.RelativeLayout) bindings[35]
            , (android.view.View) bindings[34]
            , (android.widget.TextView) bindings[39]
            , (android.widget.RelativeLayout) bindings[37]
            , (androidx.recyclerview.widget.RecyclerView) bindings[32]
            , (android.widget.RelativeLayout) bindings[36]
            , (android.widget.RelativeLayout) bindings[33]
            , (NimAdvancedTeamInfoDividerItemBinding) bindings[9]
            , (NimAdvancedTeamInfoDividerItemBinding) bindings[16]
            , (NimAdvancedTeamInfoDividerItemBinding) bindings[8]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (NimAdvancedTeamInfoDividerItemBinding) bindings[12]
            , (NimAdvancedTeamInfoDividerItemBinding) bindings[10]
            , (cn.carbs.android.avatarimageview.library.AvatarImageView) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[20]
            , (NimAdvancedTeamInfoDividerItemBinding) bindings[18]
            , (NimAdvancedTeamInfoDividerItemBinding) bindings[6]
            , (NimAdvancedTeamInfoDividerItemBinding) bindings[17]
            , (NimAdvancedTeamInfoDividerItemBinding) bindings[19]
            , (com.lihang.ShadowLayout) bindings[23]
            , (NimAdvancedTeamInfoDividerItemBinding) bindings[4]
            , (NimAdvancedTeamInfoDividerItemBinding) bindings[15]
            , (NimAdvancedTeamInfoDividerItemBinding) bindings[14]
            , (NimAdvancedTeamInfoDividerItemBinding) bindings[11]
            , (android.widget.TextView) bindings[22]
            , (NimAdvancedTeamInfoDividerItemBinding) bindings[5]
            , (NimAdvancedTeamInfoDividerItemBinding) bindings[13]
            , (NimAdvancedTeamInfoDividerItemBinding) bindings[7]
            , (android.widget.TextView) bindings[28]
            , (ToolbarUsuallyBinding) bindings[3]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[31]
            );
        // The three containers are not parent fields, so they are read here after super;
        // setTag(null) clears each container's tag now that mapBindings has placed it.
        this.sectionLayoutOne = (android.widget.LinearLayout) bindings[0];
        this.sectionLayoutOne.setTag(null);
        this.sectionLayoutTwo = (android.widget.LinearLayout) bindings[1];
        this.sectionLayoutTwo.setTag(null);
        this.sectionLayoutThree = (android.widget.LinearLayout) bindings[2];
        this.sectionLayoutThree.setTag(null);
        // Records this binding on the root view so the data binding library can find it from that
        // view later.
        setRootTag(root);
        // Queues the first rebind only after every field has been assigned, including the included
        // bindings that invalidateAll forwards to.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This overwrites the flags rather than ORing them. Bit 0x20000 sits just above the
        // seventeen child bits, 0x1 to 0x10000, and stands for a full refresh. Any child bits set
        // earlier are dropped because each child is invalidated directly below.
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        // Each included binding is invalidated in turn so its own views rebind as well;
        // requestRebind then schedules this binding's pass.
        toolbar.invalidateAll();
        sectionTwoItem1.invalidateAll();
        sectionThreeItem1.invalidateAll();
        sectionThreeItem2.invalidateAll();
        sectionThreeItem3.invalidateAll();
        sectionThreeItem4.invalidateAll();
        sectionThreeItem5.invalidateAll();
        sectionThreeItem6.invalidateAll();
        sectionTwoItem2.invalidateAll();
        sectionTwoItem3.invalidateAll();
        sectionTwoItem4.invalidateAll();
        sectionTwoItem5.invalidateAll();
        sectionTwoItem6.invalidateAll();
        sectionTwoItem7.invalidateAll();
        sectionTwoItem8.invalidateAll();
        sectionTwoItem9.invalidateAll();
        sectionTwoItem10.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked first under the lock, then each child outside it. The first
        // non-zero result returns true, and false comes only when all seventeen children report
        // nothing pending. The flags start with every bit set, so this answers true until the
        // first executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (sectionTwoItem1.hasPendingBindings()) {
            return true;
        }
        if (sectionThreeItem1.hasPendingBindings()) {
            return true;
        }
        if (sectionThreeItem2.hasPendingBindings()) {
            return true;
        }
        if (sectionThreeItem3.hasPendingBindings()) {
            return true;
        }
        if (sectionThreeItem4.hasPendingBindings()) {
            return true;
        }
        if (sectionThreeItem5.hasPendingBindings()) {
            return true;
        }
        if (sectionThreeItem6.hasPendingBindings()) {
            return true;
        }
        if (sectionTwoItem2.hasPendingBindings()) {
            return true;
        }
        if (sectionTwoItem3.hasPendingBindings()) {
            return true;
        }
        if (sectionTwoItem4.hasPendingBindings()) {
            return true;
        }
        if (sectionTwoItem5.hasPendingBindings()) {
            return true;
        }
        if (sectionTwoItem6.hasPendingBindings()) {
            return true;
        }
        if (sectionTwoItem7.hasPendingBindings()) {
            return true;
        }
        if (sectionTwoItem8.hasPendingBindings()) {
            return true;
        }
        if (sectionTwoItem9.hasPendingBindings()) {
            return true;
        }
        if (sectionTwoItem10.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner goes to the parent and to each included binding so they all observe
        // lifecycle-aware data under the same owner; a child left out of this list would keep its
        // previous owner.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        sectionTwoItem1.setLifecycleOwner(lifecycleOwner);
        sectionThreeItem1.setLifecycleOwner(lifecycleOwner);
        sectionThreeItem2.setLifecycleOwner(lifecycleOwner);
        sectionThreeItem3.setLifecycleOwner(lifecycleOwner);
        sectionThreeItem4.setLifecycleOwner(lifecycleOwner);
        sectionThreeItem5.setLifecycleOwner(lifecycleOwner);
        sectionThreeItem6.setLifecycleOwner(lifecycleOwner);
        sectionTwoItem2.setLifecycleOwner(lifecycleOwner);
        sectionTwoItem3.setLifecycleOwner(lifecycleOwner);
        sectionTwoItem4.setLifecycleOwner(lifecycleOwner);
        sectionTwoItem5.setLifecycleOwner(lifecycleOwner);
        sectionTwoItem6.setLifecycleOwner(lifecycleOwner);
        sectionTwoItem7.setLifecycleOwner(lifecycleOwner);
        sectionTwoItem8.setLifecycleOwner(lifecycleOwner);
        sectionTwoItem9.setLifecycleOwner(lifecycleOwner);
        sectionTwoItem10.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot a child was registered under and selects its handler. For
        // example, id 12 calls onDividerItem12, which sets bit 1 << 12 = 0x1000. Id 5 is the
        // toolbar, which is why the divider handlers skip 5. Ids outside 0 to 16 fall through and
        // return false, so nothing is marked, while a true result is what lets the library
        // schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onDividerItem0((NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 1 :
                return onDividerItem1((NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 2 :
                return onDividerItem2((NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 3 :
                return onDividerItem3((NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 4 :
                return onDividerItem4((NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 5 :
                return onToolbar((ToolbarUsuallyBinding) object, fieldId);
            case 6 :
                return onDividerItem6((NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 7 :
                return onDividerItem7((NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 8 :
                return onDividerItem8((NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 9 :
                return onDividerItem9((NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 10 :
                return onDividerItem10((NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 11 :
                return onDividerItem11((NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 12 :
                return onDividerItem12((NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 13 :
                return onDividerItem13((NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 14 :
                return onDividerItem14((NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 15 :
                return onDividerItem15((NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 16 :
                return onDividerItem16((NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
        }
        return false;
    }
    // Each handler marks the dirty bit of its included binding when all of its properties changed.
    private boolean onToolbar(ToolbarUsuallyBinding Toolbar, int fieldId) {
        if (fieldId == BrIds._all) {
            // The lock is the same one invalidateAll and executeBindings take around mDirtyFlags,
            // so a bit set here is not lost to a concurrent clear or overwrite.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                    return true;
            }
        }
        return false;
    }
    /**
     * Local field 6 maps to 1 << 6 = 0x40.
     */
    private boolean onDividerItem6(NimAdvancedTeamInfoDividerItemBinding DividerItem6, int fieldId) {
        if (fieldId == BrIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                    return true;
            }
        }
        return false;
    }
    private boolean onDividerItem12(NimAdvancedTeamInfoDividerItemBinding DividerItem12, int fieldId) {
        if (fieldId == BrIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                    return true;
            }
        }
        return false;
    }
    private boolean onDividerItem11(NimAdvancedTeamInfoDividerItemBinding DividerItem11, int fieldId) {
        if (fieldId == BrIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
                    return true;
            }
        }
        return false;
    }
    /**
     * The highest child bit, 1 << 16 = 0x10000, lies just below the full-refresh bit 0x20000 that
     * invalidateAll sets.
     */
    private boolean onDividerItem16(NimAdvancedTeamInfoDividerItemBinding DividerItem16, int fieldId) {
        if (fieldId == BrIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
                    return true;
            }
        }
        return false;
    }
    private boolean onDividerItem1(NimAdvancedTeamInfoDividerItemBinding DividerItem1, int fieldId) {
        if (fieldId == BrIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }
    private boolean onDividerItem4(NimAdvancedTeamInfoDividerItemBinding DividerItem4, int fieldId) {
        if (fieldId == BrIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                    return true;
            }
        }
        return false;
    }
    /**
     * The lowest child bit, 1 << 0 = 0x1.
     */
    private boolean onDividerItem0(NimAdvancedTeamInfoDividerItemBinding DividerItem0, int fieldId) {
        if (fieldId == BrIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    private boolean onDividerItem7(NimAdvancedTeamInfoDividerItemBinding DividerItem7, int fieldId) {
        if (fieldId == BrIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
                    return true;
            }
        }
        return false;
    }
    private boolean onDividerItem9(NimAdvancedTeamInfoDividerItemBinding DividerItem9, int fieldId) {
        if (fieldId == BrIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
                    return true;
            }
        }
        return false;
    }
    private boolean onDividerItem13(NimAdvancedTeamInfoDividerItemBinding DividerItem13, int fieldId) {
        if (fieldId == BrIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                    return true;
            }
        }
        return false;
    }
    private boolean onDividerItem15(NimAdvancedTeamInfoDividerItemBinding DividerItem15, int fieldId) {
        if (fieldId == BrIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
                    return true;
            }
        }
        return false;
    }
    private boolean onDividerItem3(NimAdvancedTeamInfoDividerItemBinding DividerItem3, int fieldId) {
        if (fieldId == BrIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                    return true;
            }
        }
        return false;
    }
    private boolean onDividerItem8(NimAdvancedTeamInfoDividerItemBinding DividerItem8, int fieldId) {
        if (fieldId == BrIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
                    return true;
            }
        }
        return false;
    }
    private boolean onDividerItem14(NimAdvancedTeamInfoDividerItemBinding DividerItem14, int fieldId) {
        if (fieldId == BrIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
                    return true;
            }
        }
        return false;
    }
    private boolean onDividerItem10(NimAdvancedTeamInfoDividerItemBinding DividerItem10, int fieldId) {
        if (fieldId == BrIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
                    return true;
            }
        }
        return false;
    }
    private boolean onDividerItem2(NimAdvancedTeamInfoDividerItemBinding DividerItem2, int fieldId) {
        if (fieldId == BrIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared first under the lock and never read, because this binding has no
        // expressions of its own to evaluate; only the children have work.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each child's pending bindings now, inside this pass, rather than
        // leaving them to the child's own scheduled rebind.
        executeBindingsOn(toolbar);
        executeBindingsOn(sectionTwoItem1);
        executeBindingsOn(sectionThreeItem1);
        executeBindingsOn(sectionThreeItem2);
        executeBindingsOn(sectionThreeItem3);
        executeBindingsOn(sectionThreeItem4);
        executeBindingsOn(sectionThreeItem5);
        executeBindingsOn(sectionThreeItem6);
        executeBindingsOn(sectionTwoItem2);
        executeBindingsOn(sectionTwoItem3);
        executeBindingsOn(sectionTwoItem4);
        executeBindingsOn(sectionTwoItem5);
        executeBindingsOn(sectionTwoItem6);
        executeBindingsOn(sectionTwoItem7);
        executeBindingsOn(sectionTwoItem8);
        executeBindingsOn(sectionTwoItem9);
        executeBindingsOn(sectionTwoItem10);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
