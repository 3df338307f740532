/*
 * One group's document page: numFound and start kept as strings, then the docs.
 */
package cn.com.sytavio.bean.productlist;

import java.util.List;

public class DocListBean {

    public String numFound;
    public String start;
    public List<DocsBean> docs;
}
