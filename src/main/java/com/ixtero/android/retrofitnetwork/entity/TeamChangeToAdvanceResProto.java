package com.ixtero.android.retrofitnetwork.entity;

/**
 * Reply to /v1/team/teamchangetoadvance; callers read nothing from it.
 */
public class TeamChangeToAdvanceResProto {
}
