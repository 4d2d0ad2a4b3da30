package com.minevo.doudou.team.event;

/** A team's members changed; member lists reload. */
public class TeamChangedEvent {
}
