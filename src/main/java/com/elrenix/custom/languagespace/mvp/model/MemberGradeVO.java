/*
 * Wraps the list of member grades. The getter returns the stored list itself, which may be null.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

public class MemberGradeVO extends BaseItem {
    private List<MemberGrade> customAppMemberGradeList;

    public List<MemberGrade> getCustomAppMemberGradeList() {
        return customAppMemberGradeList;
    }
}
