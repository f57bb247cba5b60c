/*
 * Binds categories to rows that show the name, a movie count and a round letter icon. Tapping a
 * row opens MainActivity with the category's term id as "cat_id". The adapter keeps the list
 * reference it was given, so changes to that list appear once the caller notifies the adapter.
 */
package app.garrora.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.garrora.com.MainActivity;
import app.garrora.com.R;
import app.garrora.com.gettersetter.GSCategory;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;
import java.util.Random;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {
    ArrayList<GSCategory> arrayCategory;
    Context context;
    int[] colors;
    public CategoryAdapter(Context context, ArrayList<GSCategory> al) {
        this.context = context;
        this.arrayCategory=al;
        // The palette is read once. There must be at least one color, because the index below is
        // drawn from length.
        colors = context.getResources().getIntArray(R.array.colors);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtmovie_name,txtmovie_subtitle;
        RelativeLayout categoryrelative;
        ImageView icon_movie;
        public MyViewHolder(View view) {
            super(view);
            icon_movie = (ImageView)view.findViewById(R.id.icon_movie);
            txtmovie_name = (TextView) view.findViewById(R.id.txtmovie_name);
            txtmovie_subtitle = (TextView) view.findViewById(R.id.txtmovie_subtitle);
            categoryrelative = (RelativeLayout)view.findViewById(R.id.categoryrelative);
        }
    }
    @Override
    public CategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final GSCategory gsCategory = arrayCategory.get(position);
        holder.txtmovie_name.setText(gsCategory.getName());
        // The subtitle is the word plus the count, for example "Movies 12".
        holder.txtmovie_subtitle.setText("Movies "+gsCategory.getTotal_movie());
        holder.categoryrelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("cat_id",gsCategory.getTerm_id());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // The index falls in 0..length-1, any palette color. A new color is chosen on every bind,
        // so an icon's color can change when its row is rebound.
        int index1=new Random().nextInt(colors.length);

        // The icon letter is the first character of the upper-cased name, so "rock" shows "R". The
        // name must have at least one character, because charAt(0) is read.
        String letter = ""+gsCategory.getName().toUpperCase().charAt(0);

        TextDrawable drawable1 = TextDrawable.builder()
                .buildRound(letter, colors[index1]);
        holder.icon_movie.setImageDrawable(drawable1);
    }

    @Override
    public int getItemCount() {
        return arrayCategory.size();
    }
}
