/*
 * Binds movie rows: name, category subtitle, a hidden id text, and a circular thumbnail that
 * Picasso loads while a spinner shows. A thumbnail first tries a 150x150 variant of the image URL,
 * then the full URL, then a placeholder drawable. A tap reads the id and title back from the row's
 * text views and sends them, with the image URL, to MovieSongsSaved.
 */
package app.garrora.com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.garrora.com.MovieSongsSaved;
import app.garrora.com.R;
import app.garrora.com.gettersetter.GSmovieList;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Lists movies with a circular thumbnail. A tap opens MovieSongsSaved for that movie.
 */
public class MovieListAdapter extends RecyclerView.Adapter<MovieListAdapter.MyViewHolder> {
    ArrayList<GSmovieList> moviesList;
    Context context;
    Activity activity;
    public MovieListAdapter(Context context, ArrayList<GSmovieList> al) {
        this.context = context;
        this.moviesList=al;
        // The context must be an Activity, because this cast throws ClassCastException otherwise.
        activity = (Activity)context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtmovie_name,txtmovie_subtitle,txtmovieid;
        RelativeLayout categoryrelative;
        CircleImageView icon_movie;
        ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            txtmovie_name = (TextView) view.findViewById(R.id.txtmovie_name);
            txtmovie_subtitle = (TextView) view.findViewById(R.id.txtmovie_subtitle);
            icon_movie = (CircleImageView)view.findViewById(R.id.icon_movie);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            categoryrelative = (RelativeLayout)view.findViewById(R.id.categoryrelative);
            txtmovieid = (TextView) view.findViewById(R.id.txtmovieid);
            // Fonts are loaded from assets once per view holder rather than on each bind, so
            // recycled rows keep them.
            Typeface font_Bold = Typeface.createFromAsset(context.getAssets(), "font/roboto.bold.ttf");
            txtmovie_name.setTypeface(font_Bold);
            Typeface font_Regular = Typeface.createFromAsset(context.getAssets(), "font/roboto.regular.ttf");
            txtmovie_subtitle.setTypeface(font_Regular);
        }
    }
    @Override
    public MovieListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_movie, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final GSmovieList gSmovieList = moviesList.get(position);
        holder.txtmovie_name.setText(gSmovieList.getName());
        // The spinner is made visible on every bind, because a recycled row may have hidden it
        // after an earlier load.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.txtmovieid.setText(gSmovieList.getTerm_id());
        holder.txtmovie_subtitle.setText(gSmovieList.getMovie_cat());
        holder.categoryrelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MovieSongsSaved.class);
                // Concatenating with "" turns a null image into the text "null" rather than a null
                // extra.
                intent.putExtra("image", ""+gSmovieList.getImage());
                // The id and title come from the text views set in this bind, so they belong to
                // the row that was tapped.
                intent.putExtra("movieid", ""+holder.txtmovieid.getText().toString());
                intent.putExtra("movietitle", ""+holder.txtmovie_name.getText().toString());
                context.startActivity(intent);
            }
        });
        // An image string of five characters or fewer counts as no image and goes straight to the
        // placeholder with no network load.
        if(gSmovieList.getImage().length()>5)
        {
            // The size suffix goes before the last dot. "x/pic.jpg" gives extension "jpg" and base
            // "x/pic", so the first URL is "x/pic-150x150.jpg". Removing "-150x150" yields
            // "x/pic.jpg" again.
            String file=gSmovieList.getImage().substring(gSmovieList.getImage().lastIndexOf(".") + 1);
            String filename=gSmovieList.getImage().substring(0,gSmovieList.getImage().lastIndexOf("."));
            final String finalUrl=filename+"-150x150."+file;
            final String finalUrl1default=finalUrl.replace("-150x150","");

            Picasso.with(context).load(finalUrl)
                    .placeholder(R.color.white)
                    .into(holder.icon_movie, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        // If the small variant fails, the full-size URL is tried once. The
                        // no-image drawable is shown only when that also fails.
                        @Override
                        public void onError() {
                            Picasso.with(context).load(finalUrl1default)
                                    .placeholder(R.color.white)
                                    .into(holder.icon_movie, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            holder.progressBar.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError() {
                                            holder.progressBar.setVisibility(View.GONE);
                                            holder.icon_movie.setImageResource(R.drawable.no_image_found);
                                        }
                                    });
                        }
                    });
        }
        else
        {
            // With no usable image the spinner is hidden and the placeholder is shown at once.
            holder.progressBar.setVisibility(View.GONE);
            holder.icon_movie.setImageResource(R.drawable.no_image_found);
        }
    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }
}
