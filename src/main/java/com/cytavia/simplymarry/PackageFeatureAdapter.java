/*
 * Renders each MasterDataModel's description in a single TextView row, reusing rows through a
 * ViewHolder kept in the view tag. The adapter keeps its own reference, serviceList, and getCount,
 * getItem and getView read that reference. setItemList therefore changes what is shown by swapping
 * the reference and notifying the list. Package_1 hands in its featureList, fills it later, then
 * calls notifyDataSetChanged.
 */
package com.cytavia.simplymarry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvito.sm.model.MasterDataModel;

import java.util.ArrayList;

public class PackageFeatureAdapter extends ArrayAdapter<MasterDataModel> {

    private ArrayList<MasterDataModel> serviceList;

    private Context context;

    public PackageFeatureAdapter(ArrayList<MasterDataModel> data,
            Context ctx) {
        super(ctx, R.layout.package_feature_view_layout, data);
        this.serviceList = data;
        this.context = ctx;
    }

    @Override
    public int getCount() {
        return serviceList.size();
    }

    @Override
    public MasterDataModel getItem(int position) {
        if (serviceList != null) {
            return serviceList.get(position);
        } else {
            return null;
        }
    }

    public ArrayList<MasterDataModel> getItemList() {
        return serviceList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Only a new row is inflated and has its TextView looked up. A recycled row gets its
        // holder back from the tag.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.package_feature_view_layout,
                    null);
            holder = new ViewHolder();
            holder.featureText = (TextView) convertView.findViewById(R.id.packageFeature);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MasterDataModel itemDTO = serviceList.get(position);

        // A null entry leaves a recycled row showing its earlier text.
        if (itemDTO != null) {
            String codeString = itemDTO.getDescription();
            holder.featureText.setText(codeString);
        }
        return convertView;
    }

    /**
     * Replaces the list reference without copying it, then redraws from the new list.
     */
    public void setItemList(ArrayList<MasterDataModel> itemList) {
        this.serviceList = itemList;
        this.notifyDataSetChanged();
    }

    class ViewHolder {
    	TextView featureText;
    }

}
