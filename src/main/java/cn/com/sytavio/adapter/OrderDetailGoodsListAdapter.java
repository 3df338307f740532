/*
 * Binds each ProductBean of an order to one row of the order detail list, showing image, colour,
 * size, unit price, quantity, line total and fee. The ListView calls getCount and then getView for
 * each visible position. getView reuses a recycled row through the ViewHolder kept in the view's
 * tag, so the findViewById lookups run once per inflated row. The context given to the constructor
 * must be a BaseActivity, because its smallChangeBig loads each row's image.
 */
package cn.com.sytavio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.BaseActivity;
import cn.com.sytavio.bean.project.ProductBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表Adapter
 * 
 */
public class OrderDetailGoodsListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
    /**
     * The constructor replaces this empty default with the list it is given, stored by reference,
     * so getCount and getView read that same list.
     */
    private List<ProductBean> productList = new ArrayList<ProductBean>();
    Context context;

    public OrderDetailGoodsListAdapter(Context context,
    		List<ProductBean> productList) {
    	this.context = context;
        this.productList = productList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Returns the list size, and an empty list gives 0.
        return productList.size() != 0 ? productList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // The ListView passes positions from 0 to getCount() - 1.
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an id follows the position, not the product.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProductBean product;
        ViewHolder holder = null;
        if (convertView == null) {
            // Only a freshly inflated row builds a holder, and it is stored as the tag so later
            // reuse skips the lookups.
            convertView = inflater.inflate(R.layout.orderdetail_item_layout, null);
            holder = new ViewHolder();
            holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.tv_color = (TextView) convertView.findViewById(R.id.tv_color);
            holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            holder.tv_fee = (TextView) convertView.findViewById(R.id.tv_fee);
            convertView.setTag(holder);
        } else {
            // A recycled view carries the holder that was set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        product = productList.get(position);
        ((BaseActivity)context).smallChangeBig(product.attributes.goods_img, holder.iv_goods);
        if(!TextUtils.isEmpty(product.attributes.goods_attr) && product.attributes.goods_attr.contains("尺")) {
        	// Colour is the text before "尺", and size runs from it to the end. For example,
        	// "红色尺码M" gives "红色" and "尺码M". Without "尺" the whole text is the colour.
        	holder.tv_color.setText(product.attributes.goods_attr.substring(0, product.attributes.goods_attr.indexOf("尺")));
        	holder.tv_size.setText(product.attributes.goods_attr.substring(product.attributes.goods_attr.indexOf("尺"), product.attributes.goods_attr.length()));
        } else {
        	holder.tv_color.setText(product.attributes.goods_attr);
        	// Clears any size text left from the product that this recycled row showed before.
        	holder.tv_size.setText("");
        }
        holder.tv_price.setText(product.attributes.goods_price + "");
        holder.tv_count.setText("x" + product.attributes.goods_number);
        // The line total is quantity times unit price: for example 3 at 10 gives 30, shown in the
        // number type's default text form.
        holder.tv_total.setText("" + product.attributes.goods_number * product.attributes.goods_price);
        holder.tv_fee.setText(product.attributes.fee + "");
        return convertView;
    }

    /**
     * Caches one row's child views, with one instance per inflated row.
     */
    static class ViewHolder {
    	ImageView iv_goods;
    	TextView tv_color,tv_size,tv_price,tv_count,tv_total,tv_fee;
    }
}
