package com.telvitia.signporgect.homemoudle.model;

import com.telvitia.signporgect.booksmoudle.bean.Banner;

/**
 * A banner of the home reply: the same item as the books module's Banner. type 1: content is inline HTML;
 * 2: content is a page url; 3: content is a news id.
 */
public class BannerEntity extends Banner {
}
