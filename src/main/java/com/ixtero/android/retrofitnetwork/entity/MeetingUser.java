package com.ixtero.android.retrofitnetwork.entity;

/**
 * One attendee in MeetingReq.users.
 */
public class MeetingUser {
}
