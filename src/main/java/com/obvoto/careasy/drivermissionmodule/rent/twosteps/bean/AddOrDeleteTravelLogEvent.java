package com.obvoto.careasy.drivermissionmodule.rent.twosteps.bean;

/**
 * Posted on the EventBus when a travel log was added or deleted, so the travel-log list reloads.
 */
public class AddOrDeleteTravelLogEvent {
}
