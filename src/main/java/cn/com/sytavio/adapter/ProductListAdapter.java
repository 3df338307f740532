/*
 * Binds the goods of one order to list rows showing image, name, price, quantity, trade time and a
 * status label. Rows are recycled through a ViewHolder kept in the view tag. Images load through
 * the BaseActivity that the context must be. The status comes from the single OrderBean given to
 * the constructor, so every row of one adapter shows the same status text.
 */
package cn.com.sytavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.BaseActivity;
import cn.com.sytavio.bean.project.OrderBean;
import cn.com.sytavio.bean.project.ProductBean;
import cn.com.sytavio.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表Adapter
 * 
 */
public class ProductListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
    private List<ProductBean> productList = new ArrayList<ProductBean>();
    Context context;
    /**
     * Supplies order_status for every row, so it must be non-null before the list is shown.
     */
    OrderBean order;

    public ProductListAdapter(Context context,
    		List<ProductBean> productList, OrderBean order) {
    	this.context = context;
        this.productList = productList;
        this.inflater = LayoutInflater.from(context);
        this.order = order;
    }

    @Override
    public int getCount() {
        // Returns the list size, and an empty list gives 0.
        return productList.size() != 0 ? productList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProductBean product;
        ViewHolder holder = null;
        if (convertView == null) {
            // Only a new row gets a holder, which is stored as the tag for reuse.
            convertView =  inflater.inflate(R.layout.allordergoods_item_layout, null);
            holder = new ViewHolder();
            holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.tv_goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        product = productList.get(position);
        ((BaseActivity)context).smallChangeBig(product.attributes.goods_img, holder.iv_goods);
        holder.tv_goodsname.setText(product.attributes.goods_name);
        holder.tv_price.setText("¥" + product.attributes.goods_price);
        holder.tv_num.setText("数量x" + product.attributes.goods_number);
        // start_time is multiplied by 1000L to give the milliseconds DateUtil takes, so 60 becomes
        // 60000. The long literal keeps the product from overflowing int.
        holder.tv_time.setText("交易时间：" + DateUtil.getSimpleDate("yyyy-MM-dd HH:mm:ss", product.attributes.start_time * 1000L));
        // Codes 0 to 4, 6 and 7 each set a label. Code 5 and any other code reach default and set
        // nothing, so the label keeps the layout's text or the text from an earlier binding of
        // this recycled row.
        switch (order.attributes.order_status) {
		case 0:
			holder.tv_status.setText("待付款");
			break;
		case 1:
			holder.tv_status.setText("待发货");
			break;
		case 2:
			holder.tv_status.setText("已发货");
			break;
		case 3:
			holder.tv_status.setText("已成交");
			break;
		case 4:
			holder.tv_status.setText("已关闭");
			break;
		case 6:
			holder.tv_status.setText("退款中");
			break;
		case 7:
			holder.tv_status.setText("待评价");
			break;
		default:
			break;
		}
        return convertView;
    }

    static class ViewHolder {
    	ImageView iv_goods;
    	TextView tv_goodsname,tv_price,tv_num,tv_status,tv_time;
    }
}
