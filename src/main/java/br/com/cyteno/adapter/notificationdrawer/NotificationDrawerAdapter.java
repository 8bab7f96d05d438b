/*
 * Binds a list of NotificationDrawer records to RecyclerView rows, one inflated
 * row_notification_drawer layout per item. MyViewHolder caches the four child views once per
 * inflated row. onBindViewHolder fills them from the record at the given position, picks an icon,
 * and then applies a read or unread style through changePropertyItens. The list passed to the
 * constructor is held by reference, so getItemCount and binding follow whatever that list holds
 * when the RecyclerView asks.
 */
package br.com.cyteno.adapter.notificationdrawer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.sqlite.NotificationDrawer;
import br.com.cyteno.util.component.Helper;

import java.util.List;

public class NotificationDrawerAdapter extends RecyclerView.Adapter<NotificationDrawerAdapter.MyViewHolder> {

    private List<NotificationDrawer> notificationDrawerList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, message, date;
        public ImageView image;

        /**
         * Looks up the child views once, so rebinding a recycled row does not search the view tree
         * again.
         */
        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.row_notification_drawer_image);
            title = (TextView) view.findViewById(R.id.row_notification_drawer_title);
            message = (TextView) view.findViewById(R.id.row_notification_drawer_message);
            date = (TextView) view.findViewById(R.id.row_notification_drawer_date);
        }
    }

    public NotificationDrawerAdapter(Context context, List<NotificationDrawer> notificationDrawerList) {
        this.context = context;
        this.notificationDrawerList = notificationDrawerList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notification_drawer, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NotificationDrawer notificationDrawer = notificationDrawerList.get(position);

        holder.title.setText(notificationDrawer.getTitle());
        holder.message.setText(notificationDrawer.getMessage());
        holder.date.setText(notificationDrawer.getCreateDate());

        // Uses the drawable that Helper resolves from the record's icon value, and falls back to
        // the generic icon whenever that lookup returns null.
        if (Helper.getDrawable(context, notificationDrawer.getIcon()) != null)
        {
            holder.image.setImageDrawable(Helper.getDrawable(context, notificationDrawer.getIcon()));
        }
        else
        {
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_generic));
        }

        // A value of 1 greys out all three texts in the normal typeface. Any other value shows a
        // bold black title and message with a blue date. Both branches set typeface and colors, so
        // a recycled holder never keeps the previous record's style.
        if (notificationDrawer.getIsRead() == 1) //Já leu
        {
            changePropertyItens(holder, Typeface.DEFAULT, "#A3A3A3", "#A3A3A3");
        }
        else
        {
            changePropertyItens(holder, Typeface.DEFAULT_BOLD, "#000000", "#026CB6");
        }
    }

    /**
     * Applies one typeface to all three texts. colorText goes to the title and message, and
     * colorDate only to the date. Both must be strings Color.parseColor accepts, such as #RRGGBB.
     */
    private void changePropertyItens(MyViewHolder holder, Typeface typeFace, String colorText, String colorDate) {
        holder.title.setTypeface(typeFace);
        holder.message.setTypeface(typeFace);
        holder.date.setTypeface(typeFace);

        holder.title.setTextColor(Color.parseColor(colorText));
        holder.message.setTextColor(Color.parseColor(colorText));
        holder.date.setTextColor(Color.parseColor(colorDate));
    }

    @Override
    public int getItemCount() {
        return notificationDrawerList.size();
    }
}
