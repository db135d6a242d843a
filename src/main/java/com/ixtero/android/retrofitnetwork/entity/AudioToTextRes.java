package com.ixtero.android.retrofitnetwork.entity;

/**
 * Reply to fileservice/stt (speech to text); callers read nothing from it.
 */
public class AudioToTextRes {
}
