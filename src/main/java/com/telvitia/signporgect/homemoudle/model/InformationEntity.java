package com.telvitia.signporgect.homemoudle.model;

/**
 * A news item of the home reply: the same item as the news module's.
 */
public class InformationEntity extends com.telvitia.signporgect.newsmoudle.model.InformationEntity {
}
