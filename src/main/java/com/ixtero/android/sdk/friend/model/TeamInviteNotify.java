/*
 * Serializable holder of a Team and an extension map, both stored by reference exactly as passed,
 * null included.
 */
package com.ixtero.android.sdk.friend.model;

import com.ixtero.android.sdk.team.model.Team;

import java.io.Serializable;
import java.util.Map;

public class TeamInviteNotify implements Serializable {

	private Team team;

	private Map<String, Object> extension;

	public TeamInviteNotify(Team team, Map<String, Object> extension) {
		this.team = team;
		this.extension = extension;
	}

	/**
	 * Returns the stored map itself.
	 */
	public Map<String, Object> getExtension() {
		return this.extension;
	}

	public Team getTeam() {
		return this.team;
	}
}
