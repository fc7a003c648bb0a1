/*
 * Backs a list view with a mixed list in which InfoItems become name/value rows, InfoItems named
 * "button" become button rows and any other entry is cast to a String header. getItemViewType
 * decides which layout getView inflates and which rows are enabled, so only name/value rows take
 * taps. Recycled views are reused as given, which relies on the list handing back a view of the
 * same type.
 */
package com.velnorix.hotdienthoai.one.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velnorix.hotdienthoai.R;
import com.velnorix.hotdienthoai.one.info.InfoItem;

import java.util.ArrayList;

public class InfoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Object> items;// Item or String. we check by the
									// instanceOf function
	private LayoutInflater inflater;

	public InfoAdapter(Context ctx, ArrayList<Object> entries) {
		this.items = entries;
		this.context = ctx;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
	    // An InfoItem named exactly "button" is type 2, any other InfoItem is 0 and anything else
	    // is 1. For example, ["Device", InfoItem("Model","X"), InfoItem("button","Refresh")] gives
	    // 1, 0, 2.
	    return (getItem(position) instanceof InfoItem) ? ((((InfoItem)getItem(position)).getName().equals("button"))?2:0) : 1;
	}
	 
	@Override
	public int getViewTypeCount() {
	    // Must cover every value getItemViewType returns (0 to 2), because the list keeps its
	    // recycled views per type index.
	    return 3; // item, header and button rows
	}

	@Override
	public boolean isEnabled(int position)
	{
	  return getItemViewType(position)==0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		
		int itemViewType = getItemViewType(position);
		
		if (convertView == null) {
			switch(itemViewType){
				case 0:
					convertView = inflater.inflate(R.layout.row_item, parent,
					false);
					break;
				case 1:
					convertView = inflater.inflate(R.layout.row_header, parent,
					false);
					break;
					case 2:
						convertView = inflater.inflate(R.layout.row_button, parent,
						false);
						break;
			}
			
			
		}
		switch(itemViewType){
		
		case 0:
			
				InfoItem mItem = (InfoItem) getItem(position);
				TextView textName = (TextView) convertView.findViewById(R.id.nameLabel);
				TextView textValue = (TextView) convertView.findViewById(R.id.addressLabel);
				textName.setText(mItem.getName());
				// An empty value is shown as "Unknow".
				String info = (mItem.getValue().equals("")) ? "Unknow" : mItem.getValue();
				textValue.setText(info);
				
		break;
		
		case 1:
			TextView headerTitle = (TextView) convertView.findViewById(R.id.headerTitle);
			headerTitle.setText((String) getItem(position));
	break;
	
	case 2:
		Button btn = (Button)convertView.findViewById(R.id.button_in_list);
		// The label comes from the value, because the name only holds the "button" marker.
		btn.setText(((InfoItem) getItem(position)).getValue());
		btn.setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
			}
		});
	break;
		}
	
		return convertView;
	}

}
