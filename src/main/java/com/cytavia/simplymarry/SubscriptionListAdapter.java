/*
 * Binds each SubscriptionDataModel to a row of nine text views on the subscription screen. It
 * reads positions straight from the list passed in, the same object SubscriptionDetails fills, so
 * getCount and getView follow that list's current contents. Rows are recycled through a ViewHolder
 * kept in each row's tag, so findViewById runs only when a new row is inflated.
 */
package com.cytavia.simplymarry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class SubscriptionListAdapter extends ArrayAdapter<SubscriptionDataModel> {

    private Context context;
    private ArrayList<SubscriptionDataModel> subscriptionList;

    public SubscriptionListAdapter(ArrayList<SubscriptionDataModel> subscriptionList, Context context) {
        // The layout passed to the superclass is not used for drawing, because getView inflates
        // its own row layout.
        super(context, android.R.layout.simple_list_item_1, subscriptionList);
        this.subscriptionList = subscriptionList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Counts the shared list directly, so entries the activity has added are counted the next
        // time the ListView asks.
        return subscriptionList.size();
    }

    @Override
    public SubscriptionDataModel getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;
        if (view == null) {
            // Inflated without a parent, so the layout attributes on the row's root are not
            // resolved against the list.
            view = LayoutInflater.from(context).inflate(R.layout.subscription_row_list, null);
            viewHolder = new ViewHolder();
            viewHolder.transactionStatusView = (TextView) view.findViewById(R.id.transactionStatus);
            viewHolder.packageNameView = (TextView) view.findViewById(R.id.packageName);
            viewHolder.purchaseDateView = (TextView) view.findViewById(R.id.purchaseDate);
            viewHolder.durationView = (TextView) view.findViewById(R.id.duration);
            viewHolder.endDateView = (TextView) view.findViewById(R.id.endDate);
            viewHolder.orderIdView = (TextView) view.findViewById(R.id.orderId);
            viewHolder.amountPaidView = (TextView) view.findViewById(R.id.amountPaid);
            viewHolder.payFromView = (TextView) view.findViewById(R.id.payFrom);
            viewHolder.statusView = (TextView) view.findViewById(R.id.status);

            view.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder set in its tag when it was first inflated.
            viewHolder = (ViewHolder) view.getTag();
        }
        SubscriptionDataModel subscriptionData = subscriptionList.get(position);
        // A null entry skips binding, so a recycled row keeps the text of the item it showed
        // before.
        if (subscriptionData != null) {

            String transactionStatus = subscriptionData.getTransactionStatus();
            String packageName = subscriptionData.getPackageName();
            String purchaseDate = subscriptionData.getPurchaseDate();
            String duration = subscriptionData.getDuration();
            String endDate = subscriptionData.getEndDate();
            String orderId = subscriptionData.getOrderID();
            String amountPaid = subscriptionData.getAmountPaid();
            String payFrom = subscriptionData.getPayFrom();
            String status = subscriptionData.getStatus();

            viewHolder.transactionStatusView.setText(transactionStatus);
            viewHolder.packageNameView.setText(packageName);
            viewHolder.purchaseDateView.setText(purchaseDate);
            viewHolder.durationView.setText(duration);
            viewHolder.endDateView.setText(endDate);
            viewHolder.orderIdView.setText(orderId);
            viewHolder.amountPaidView.setText(amountPaid);
            viewHolder.payFromView.setText(payFrom);
            viewHolder.statusView.setText(status);
        }
        return view;
    }

    /**
     * Caches one row's nine text views so that each bind sets text without searching the view tree
     * again.
     */
    public class ViewHolder {

        TextView transactionStatusView;
        TextView packageNameView;
        TextView purchaseDateView;
        TextView durationView;
        TextView endDateView;
        TextView orderIdView;
        TextView amountPaidView;
        TextView payFromView;
        TextView statusView;
    }
}
