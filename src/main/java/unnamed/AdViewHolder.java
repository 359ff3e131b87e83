package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import wd.mp3.musicplayer.R;

/**
 * One app of the ad lists (row_ad, row_gridview, single_ad_item); only row_gridview has the
 * colour overlay.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public TextView titleView;
    public ImageView colorOverlay;

    public AdViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.iconView);
        titleView = (TextView) itemView.findViewById(R.id.titleView);
        colorOverlay = (ImageView) itemView.findViewById(R.id.colorOverlay);
    }
}
