/*
 * Metadata wrapper whose only content is the page block.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class AllGoodsBeanItemMeta implements Serializable {

    private static final long serialVersionUID = 1L;
    public AllGoodsBeanItemMetaPage page;
}
