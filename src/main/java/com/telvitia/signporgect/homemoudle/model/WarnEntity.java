package com.telvitia.signporgect.homemoudle.model;

/**
 * A notice of tour_manager/appnotice.json: the same item as the forum's notice.
 */
public class WarnEntity extends com.telvitia.signporgect.forummoudle.bean.WarnEntity {
}
