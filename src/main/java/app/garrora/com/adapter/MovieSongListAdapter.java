/*
 * Binds song rows: title, singer, a hidden song id and a circular thumbnail that Picasso loads
 * while a spinner shows. A tap opens MovieSongLyrics with the song id, image URL, title and the
 * ActivityType string given to the constructor, which the adapter only passes along. A thumbnail
 * tries a 150x150 variant of the image URL, then the full URL, then a placeholder drawable. The
 * spinner is hidden once any of these settles.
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

import app.garrora.com.MovieSongLyrics;
import app.garrora.com.R;
import app.garrora.com.gettersetter.GSmoviesonglist;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MovieSongListAdapter extends RecyclerView.Adapter<MovieSongListAdapter.MyViewHolder> {
    ArrayList<GSmoviesonglist> moviesList;
    Context context;
    Activity activity;
    /**
     * Fixed at construction and sent unchanged with every tap, so every launch from one adapter
     * carries the same value.
     */
    String ActivityType;
    public MovieSongListAdapter(Context context, ArrayList<GSmoviesonglist> al,String ActType) {
        this.context = context;
        this.moviesList=al;
        // The context must be an Activity, because this cast throws ClassCastException otherwise.
        activity = (Activity)context;
        this.ActivityType=ActType;
    }
    @Override
    public MovieSongListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_movie_song_list, parent, false);
        return new MyViewHolder(itemView);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtmovie_song_name, txtmovie_song_singer,txtsongid;
        RelativeLayout categoryrelative;
        CircleImageView icon_movie;
        ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            txtmovie_song_name = (TextView) view.findViewById(R.id.txtmovie_song_name);
            txtmovie_song_singer = (TextView) view.findViewById(R.id.txtmovie_song_singer);
            icon_movie = (CircleImageView) view.findViewById(R.id.icon_movie);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            txtsongid=(TextView)view.findViewById(R.id.txtsongid);
            categoryrelative = (RelativeLayout)view.findViewById(R.id.categoryrelative);
            // Fonts are loaded from assets once per view holder rather than on each bind, so
            // recycled rows keep them.
            Typeface font_Bold = Typeface.createFromAsset(context.getAssets(), "font/roboto.bold.ttf");
            txtmovie_song_name.setTypeface(font_Bold);
            Typeface font_Regular = Typeface.createFromAsset(context.getAssets(), "font/roboto.regular.ttf");
            txtmovie_song_singer.setTypeface(font_Regular);
        }
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final GSmoviesonglist gSmoviesonglist = moviesList.get(position);
        holder.txtmovie_song_name.setText(gSmoviesonglist.getPost_title());
        // The spinner is made visible on every bind, because a recycled row may have hidden it
        // after an earlier load.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.txtsongid.setText(gSmoviesonglist.getID());
        holder.txtmovie_song_singer.setText(gSmoviesonglist.getSinger());
        holder.categoryrelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MovieSongLyrics.class);
                // The song id and title are read from the text views filled in this bind, so they
                // match the tapped row. A null image becomes the text "null" through the ""
                // concatenation.
                intent.putExtra("songID",""+holder.txtsongid.getText().toString());
                intent.putExtra("image", ""+gSmoviesonglist.getImage());
                intent.putExtra("ActivityType", ActivityType);
                intent.putExtra("title", ""+holder.txtmovie_song_name.getText().toString());
                context.startActivity(intent);
            }
        });
        // An image string of five characters or fewer counts as no image and goes straight to the
        // placeholder with no network load.
        if(gSmoviesonglist.getImage().length()>5)
        {
            // The size suffix goes before the last dot. "songs/cover.png" gives extension "png"
            // and base "songs/cover", so the first URL is "songs/cover-150x150.png". Removing
            // "-150x150" yields "songs/cover.png" again.
            String file=gSmoviesonglist.getImage().substring(gSmoviesonglist.getImage().lastIndexOf(".") + 1);
            String filename=gSmoviesonglist.getImage().substring(0,gSmoviesonglist.getImage().lastIndexOf("."));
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
