package com.ixtero.android.retrofitnetwork.entity;

/**
 * Request body of /v1/team/teamchangetoadvance.
 */
public class TeamChangeToAdvanceReqProto {
}
