package com.telvitia.signporgect.homemoudle.model;

import com.telvitia.signporgect.booksmoudle.bean.BooksBean;

/**
 * A book of the home reply: the same item as the books module's BooksBean.
 */
public class BookEntity extends BooksBean {
}
