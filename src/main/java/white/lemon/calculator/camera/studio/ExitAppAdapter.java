/*
 * List adapter that shows each AppInfo as a card with its name and an icon fetched by Glide.
 * getView reuses recycled row views through a ViewHolder kept in the view's tag, so the child
 * lookups run only when a row is first inflated. The row count comes from the list handed to the
 * constructor.
 */
package white.lemon.calculator.camera.studio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class ExitAppAdapter extends BaseAdapter {
    private Activity context;
    ArrayList<AppInfo> items = new ArrayList<AppInfo>();

    private LayoutInflater inflater=null;

    public ExitAppAdapter(Activity activity, ArrayList<AppInfo> appList) {
        // Keeps the caller's list object itself in place of the empty initial list, so later
        // changes to it show after notifyDataSetChanged.
        this.items = appList;
        context = activity;


        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the AppInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the three child views of one row so a recycled row skips findViewById.
     */
    static class ViewHolder {
        CardView cardView;
        ImageView icon;
        TextView name;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder = null;

        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            rowView = inflater.inflate(R.layout.exit_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon =  rowView.findViewById(R.id.ivApp);
            viewHolder.name =  rowView.findViewById(R.id.txtName);
            viewHolder.cardView = rowView.findViewById(R.id.card_view);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        AppInfo appInfo = items.get(position);

        viewHolder.name.setText(appInfo.getAppName());
        // The selected state lets a marquee-ellipsized name scroll.
        viewHolder.name.setSelected(true);
        // Each bind starts a new Glide load into the same ImageView, with the placeholder icon
        // shown until the image arrives. Glide replaces an earlier load on a reused view.
        DrawableTypeRequest<String> drawableTypeRequest = Glide.with(context).load(appInfo.getIconUrl());
        drawableTypeRequest.centerCrop();
        drawableTypeRequest.placeholder(R.drawable.icon128);
        drawableTypeRequest.crossFade();
        drawableTypeRequest.into(viewHolder.icon);
        // Clips the icon to its outline; this call needs API 21, which the NewApi suppression
        // covers.
        viewHolder.icon.setClipToOutline(true);
        return rowView;
    }
}
