/*
 * Feeds a grid of tiles whose icons are fixed by position and whose labels come from the caller's
 * list at the same index. getCount follows the list size, but getView sets icon and label only for
 * positions 0 to 6, so any further tiles keep whatever the reused or newly inflated view already
 * shows.
 */
package renvevel.tube.app.DowVideoPAck.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import renvevel.tube.app.R;

public class ScreenGridMAMMA extends BaseAdapter {
    /**
     * Labels read by index; the size of this list decides how many tiles the grid requests.
     */
    private final ArrayList<String> txtTitle;
    private Context mContext;


    public ScreenGridMAMMA(Context c, ArrayList<String> web) {
        mContext = c;
        this.txtTitle = web;
    }

    @Override
    public int getCount() {
        return txtTitle.size();
    }

    /**
     * No item object or id is exposed, so callers work with the tile position alone.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled convertView is reused, and its icon and text are set again for this position.
        if (convertView == null) {
            grid = new View(mContext);
            grid = inflater.inflate(R.layout.grid_screen_item, null);
        } else {
            grid = convertView;
        }
        // Views are looked up on every call because nothing is cached on the reused view.
        TextView textView = (TextView) grid.findViewById(R.id.grid_text);
        ImageView imageView = (ImageView) grid.findViewById(R.id.grid_image);

        // Each branch sets both the icon and the label, overwriting whatever a reused tile held;
        // for example, position 4 gets the bookmark icon and txtTitle.get(4). The list must hold
        // at least position + 1 labels, or get throws.
        if (position == 0) {
            imageView.setImageResource(R.drawable.vimeo);
            textView.setText(txtTitle.get(0));
        }
        if (position == 1) {
            imageView.setImageResource(R.drawable.facebook);
            textView.setText(txtTitle.get(1));
        }
        if (position == 2) {
            imageView.setImageResource(R.drawable.instagram);
            textView.setText(txtTitle.get(2));
        }
        if (position == 3) {
            imageView.setImageResource(R.drawable.downloads);
            textView.setText(txtTitle.get(3));
        }
        if (position == 4) {
            imageView.setImageResource(R.drawable.bookmark);
            textView.setText(txtTitle.get(4));
        }
        if (position == 5) {
            imageView.setImageResource(R.drawable.history);
            textView.setText(txtTitle.get(5));
        }
        if (position == 6) {
            imageView.setImageResource(R.drawable.history);
            textView.setText(txtTitle.get(6));
        }

        return grid;
    }

}
