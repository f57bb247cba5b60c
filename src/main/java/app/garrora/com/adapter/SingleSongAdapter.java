/*
 * Fills a RecyclerView with one card per movie song entry, taking each row from the list given to
 * the constructor. onCreateViewHolder inflates the card and the holder caches its views and fonts.
 * onBindViewHolder then writes the row's text, wires the tap that launches MovieSongsSaved, and
 * starts loading the icon. The icon is tried first as a 150x150 thumbnail URL, then as the plain
 * image URL, then replaced by a local drawable, and the spinner is hidden once any of these ends.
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
import app.garrora.com.gettersetter.GSSinglemoviesonglist;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Binds GSSinglemoviesonglist rows to item_movie cards. Tapping a card opens MovieSongsSaved for
 * that row's term id and title.
 */
public class SingleSongAdapter extends RecyclerView.Adapter<SingleSongAdapter.MyViewHolder> {

    Context context;
    Activity activity;
    ArrayList<GSSinglemoviesonglist> moviesList;


    /**
     * The context must be an Activity because it is cast to one here; it is also used to start the
     * detail screen and to load fonts and images.
     */
    public SingleSongAdapter(Context context, ArrayList<GSSinglemoviesonglist> moviesList) {
        this.context = context;
        this.moviesList = moviesList;
        activity = (Activity) context;


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtmovie_name, txtmovie_subtitle, txtmovieid;
        CircleImageView icon_movie;
        ProgressBar progressBar;
        RelativeLayout categoryrelative;

        /**
         * Looks up each child view once per holder so that binding can reuse them; both typefaces
         * are read from the app assets each time a holder is created.
         */
        public MyViewHolder(View view) {
            super(view);
            txtmovie_name = (TextView) view.findViewById(R.id.txtmovie_name);
            txtmovie_subtitle = (TextView) view.findViewById(R.id.txtmovie_subtitle);
            icon_movie = (CircleImageView) view.findViewById(R.id.icon_movie);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            categoryrelative = (RelativeLayout) view.findViewById(R.id.categoryrelative);
            txtmovieid = (TextView) view.findViewById(R.id.txtmovieid);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/roboto.bold.ttf");
            txtmovie_name.setTypeface(typeface);
            txtmovie_subtitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/roboto.regular.ttf"));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final GSSinglemoviesonglist movie = moviesList.get(position);
        holder.txtmovie_name.setText((movie.getPost_title()));
        // The spinner is made visible on every bind because a recycled holder may have hidden it
        // for an earlier row.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.txtmovieid.setText(movie.getTerm_id());
        holder.txtmovie_subtitle.setText("Movie: " + movie.getMoviename());

        // The listener reads the id and title back from the holder's text views, which at tap time
        // hold what the latest bind wrote for this card; the image extra comes from the captured
        // row.
        holder.categoryrelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MovieSongsSaved.class);
                intent.putExtra("image", movie.getImage()+"");
                intent.putExtra("movieid", holder.txtmovieid.getText().toString() + "");
                intent.putExtra("movietitle", holder.txtmovie_name.getText().toString() + "");
                context.startActivity(intent);
            }
        });

        // Values of five characters or fewer, including the empty default, skip loading and show
        // the no-image drawable at once.
        if (movie.getImage().length() > 5) {
            String ext_name = movie.getImage().substring(movie.getImage().lastIndexOf(".") + 1);
            // For example, image up/song.jpg gives ext_name jpg, thumbnailUrl up/song-150x150.jpg
            // and fallbackurl up/song.jpg; replace removes every -150x150, so a name that already
            // held that text loses it as well.
            final String thumbnailUrl = movie.getImage().substring(0, movie.getImage().lastIndexOf(".")) + "-150x150." + ext_name;
            final String fallbackurl = thumbnailUrl.replace("-150x150", "");

            Picasso.with(context).load(thumbnailUrl).
                    placeholder(R.color.white).
                    into(holder.icon_movie, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            // Retries with the full-size URL only after the thumbnail fails; a
                            // second failure ends in the same drawable as the short-value branch.
                            Picasso.with(context).load(fallbackurl).
                                    placeholder(R.color.white).
                                    into(holder.icon_movie, new Callback() {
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

        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.icon_movie.setImageResource(R.drawable.no_image_found);
        }

    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }

}
