/*
 * Shows one random riddle at a time from a list built in memory, with the answer hidden until the
 * user asks for it, along with banner and interstitial ads and a share menu. Each new riddle goes
 * through LoadRiddleTask. Its onPreExecute re-inflates the layout and resets visibility, or shows
 * an error screen when offline; doInBackground picks an index; and onPostExecute fills the text
 * views. Because the layout is re-inflated for every riddle, the handlers look views up again
 * before touching them. A static counter of retry and next taps decides when showInterstitial
 * runs, and the interstitial reloads itself whenever it is closed.
 */
package com.pelvelio.riddle.me.a.riddle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.pelvelio.riddle.me.a.riddle.model.Riddle;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Set once from riddles.size() at the end of onCreate and used as the exclusive bound for the
     * random index. Being static, it is shared by every instance of this activity in the process.
     */
    private static int RIDDLE_SIZE;
    /**
     * Counts onRetry calls for the whole process and is never reset, so it keeps growing across
     * activity instances.
     */
    private static int USER_INTERACTION_COUNT;
    /**
     * With 1, count % 1 is always 0, so every tap tries to show an interstitial. With 3, only taps
     * 3, 6, 9 and so on would try.
     */
    private static int ADS_REPEAT_AFTER=1;    //show google interstitial ad after x number of views(user-interactions)

    /**
     * Unseeded source of riddle indices for doInBackground, so the same riddle can come up twice
     * in a row.
     */
    Random random = new Random();
    List<Riddle> riddles = new ArrayList<>();
    AlertDialog.Builder builder;

    /**
     * Receives activity results from the share dialog. onActivityResult must forward to it, or the
     * share callbacks never fire.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    /**
     * These fields are reassigned from findViewById before each use. LoadRiddleTask re-inflates
     * the layout, so any earlier reference points at a discarded view.
     */
    public TextView tvStatement;
    public TextView tvAnswer;
    public ProgressBar progressBar;
    public ImageButton ibNext;
    public ImageButton ibShare;
    public ImageButton ibView;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The banner is loaded once here. LoadRiddleTask later destroys it and loads a replacement
        // each time it re-inflates the layout.
        MobileAds.initialize(this);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The interstitial is only configured here. Its first load is started by showInterstitial
        // at the end of onCreate.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdClosed() {
                // Reloading after each close lets the next showInterstitial call find an ad ready.
                loadInterstitial();
            }
        });


        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);


        // The SDK is initialised before the ShareDialog is created, because the dialog relies on
        // it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });


        // The riddles only serve as targets for the random index. Entries can be added or removed
        // freely, since RIDDLE_SIZE is read from the list afterwards.
        riddles.add(new Riddle("Which is faster, hot or cold?","Hot, you can easily catch cold."));
        riddles.add(new Riddle("Forwards I am heavy. Backwards I am not. What am I?", "ton"));
        riddles.add(new Riddle("What question can you never answer \"yes\" to?","Are you asleep? (or dead)"));
        riddles.add(new Riddle("What has teeth but cannot eat?","A comb."));
        riddles.add(new Riddle("What kind of dog never bites?","A hot dog."));
        riddles.add(new Riddle("What wears a cap but has no head?","A bottle."));
        riddles.add(new Riddle("Why is six afraid of seven?","Because seven eight (read: ate) nine."));
        riddles.add(new Riddle("What country is popular on Thanksgiving Day?", "Turkey."));
        riddles.add(new Riddle("It is black, but you say it is clean. It is white, but you say it is dirty. What is it?","Blackboard."));
        riddles.add(new Riddle("Which table doesn't have legs?", "Vegetable."));
        riddles.add(new Riddle("What's never used until it's broken?", "Egg."));
        riddles.add(new Riddle("What is the smallest room in the world?","Mushroom."));
        riddles.add(new Riddle("Why did I throw the butter out of the window?", "Because I wanted to see the butterfly."));
        riddles.add(new Riddle("What starts with E, ends with E and only has one letter?","An envelope."));
        riddles.add(new Riddle("What is the largest ant in the world?","Elephant."));
        riddles.add(new Riddle("What starts with T, ends with T and is full of T?","Teapot."));
        riddles.add(new Riddle("From what number can one take half and leave nothing?", "8, because when either the top or bottom half of the digit is removed, the remaining half forms the number zero, or nothing."));
        riddles.add(new Riddle("What has hands but no feet, a face but no eyes, tells but does not talk?","Clock."));
        riddles.add(new Riddle("How many months have 28 days?","All."));
        riddles.add(new Riddle("What do you drop when you need it and take back when you don't?","An anchor."));
        riddles.add(new Riddle("What 5-letter word has six left when you take 2 letters away?", "Sixer, sixes, sixth or sixty."));
        riddles.add(new Riddle("What do tigers have that no other animal have?","Baby tigers."));
        riddles.add(new Riddle("What can you swallow that can also swallow you?","Water."));
        riddles.add(new Riddle("Which three letters can frighten a thief away?","I C U."));
        riddles.add(new Riddle("What appears once in every minute, twice in every moment, but not once in thousand years?","M."));
        riddles.add(new Riddle("What belongs only to you and yet is used more by others than by yourself?","My name."));
        riddles.add(new Riddle("Why is a river rich?","It has two banks."));
        riddles.add(new Riddle("I have cities but no houses, forests but no trees, rivers but without water; what am I?","Map."));
        riddles.add(new Riddle("A man jumped from a plane, but there was nothing wrong with him. Do you know why?","It's on the ground."));
        riddles.add(new Riddle("What man cannot live inside a house?","Snowman."));
        riddles.add(new Riddle("What match can't be put in a match box?","Football match, basketball match, ..."));
        riddles.add(new Riddle("The more you take away, the bigger I become. What am I?","Hole."));
        riddles.add(new Riddle("What part of London is in Brazil?","L."));
        riddles.add(new Riddle("What is that you ought to keep after you give it to somebody else?","A promise."));
        riddles.add(new Riddle("When is your uncle's sister not your aunt?","When she's your mother."));
        riddles.add(new Riddle("Mrs. Smith has nine children, half of them are girls. How can this be true?","All of them are girls."));
        riddles.add(new Riddle("How many cheese sandwiches can you eat on an empty stomach?","Only one."));
        riddles.add(new Riddle("When will a net hold water?","When the water is frozen."));
        riddles.add(new Riddle("A hungry donkey was tied to a rope eight feet long. About thirty feet away there was a basket of fresh carrots. The donkey wanted to eat those carrots. How did he reach them?","It's not tied to anything else."));
        riddles.add(new Riddle("What can you hold in your left hand, but not in your right hand?", "Your right hand."));
        riddles.add(new Riddle("What is it that no man ever yet did see, which never was, but always is to be?","Tomorrow."));
        riddles.add(new Riddle("What is it that goes up and goes down but does not move?","Temperature."));
        riddles.add(new Riddle(" can be long, or I can be short. I can be grown, and I can be bought. I can be painted, or left bare. I can be round, or square. What am I?", "Fingernails."));
        riddles.add(new Riddle("What calls for help, when written in capital letters, is the same forwards, backwards and upside down?","SOS."));
        riddles.add(new Riddle("Some try to hide, some try to cheat, but time will show, we always will meet, try as you might, to guess my name, I promise you'll know, when you I do claim.","Death."));
        riddles.add(new Riddle("Where everyone wants to run home and stealing is encouraged?","Baseball."));
        riddles.add(new Riddle("You will always find me in the past. I can be created in the present, But the future can never taint me. What am I?","History."));
        riddles.add(new Riddle("I am a ship that can be made to ride the greatest waves. I am not built by tool, but built by hearts and minds. What am I?","Friendship."));
        riddles.add(new Riddle("We hurt without moving. And poison without touching. We bear truth and lies, But are not judged by size. What are we?","Words."));
        riddles.add(new Riddle("What is at the end of a rainbow?","W."));



        // This must come after every add call and before loadUserAction, because doInBackground
        // passes it to nextInt, which throws on a bound of zero.
        RIDDLE_SIZE = riddles.size();

        loadUserAction();

        // The interstitial was just created with no load request, so this call starts the first
        // load rather than showing anything.
        showInterstitial();

    }

    @Override
    public void onPause() {
        // The banner is paused while the activity is in the background and resumed in onResume.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Lets the share dialog deliver its success, cancel or error result to the registered
        // callback.
        callbackManager.onActivityResult(requestCode, responseCode, data);

    }


    /**
     * Used by the retry control and, through onBtnNext, by Next. It counts the tap, may show an
     * interstitial, then always starts a new LoadRiddleTask. The view argument is not read.
     */
    public void onRetry(View v) {

       USER_INTERACTION_COUNT++;

       if(USER_INTERACTION_COUNT % ADS_REPEAT_AFTER==0) {

            showInterstitial();
        }

        loadUserAction();
    }

    public void onBtnNext(View v) {

        // A throwaway view is passed because onRetry ignores its argument.
        onRetry(new View(getApplicationContext()));

    }

    public void onBtnShare(View v) {


        // The text is read from the current views at tap time, so the shared message holds
        // whichever riddle and answer are on screen.
        tvStatement = findViewById(R.id.tvStatement);
        tvAnswer = findViewById(R.id.tvAnswer);
        final String message = tvStatement.getText() + "\n" + tvAnswer.getText();
        final String link ="https://play.google.com/store/apps/details?id="+getPackageName();

        builder = new AlertDialog
                .Builder(this);

        // The negative button shares a link with the riddle as its quote through the share dialog.
        // The positive button sends plain text through the system chooser.
        builder.setTitle("Share via")
                .setIcon(R.mipmap.ic_launcher)

                .setNegativeButton(
                        "Facebook",
                        new DialogInterface
                                .OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                // If canShow is false, the click does nothing.
                                if (ShareDialog.canShow(ShareLinkContent.class)) {
                                    ShareLinkContent content = new ShareLinkContent.Builder()
                                            .setContentUrl(Uri.parse(link))
                                            .setQuote(message)
                                            .build();
                                    shareDialog.show(content);
                                }


                            }
                        })

                .setPositiveButton(
                        "More",
                        new DialogInterface
                                .OnClickListener() {


                            public void onClick(DialogInterface dialog, int which) {

                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                // Plain-text targets get the riddle and answer with the store link
                                // appended.
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, message+"\n\nShared from: "+link);
                                startActivity(Intent.createChooser(sharingIntent, "Share via"));


                            }
                        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }

    /**
     * Reveals the answer with a 700 ms fade and swaps the View control for Next and Share. The
     * next task's onPreExecute reverses these visibilities.
     */
    public void onBtnView(View v) {

        tvAnswer = findViewById(R.id.tvAnswer);
        tvAnswer.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(700).playOn(tvAnswer);

        ibNext = findViewById(R.id.ibNext);
        ibShare = findViewById(R.id.ibShare);
        ibView = findViewById(R.id.ibView);

        ibNext.setVisibility(View.VISIBLE);
        ibShare.setVisibility(View.VISIBLE);
        ibView.setVisibility(View.GONE);

    }

    public boolean isNetworkAvailable() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // must come before the other two tests.
        return (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected());
    }

    /**
     * An inner class, so it can reach the activity's views, riddles and random. A new instance is
     * created for each loadUserAction call.
     */
    public class LoadRiddleTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (isNetworkAvailable()) {

                // Re-inflating resets every view to its layout defaults. The visibility calls
                // below then set up the question-only state; the replaced banner is destroyed and
                // the new one is loaded.
                setContentView(R.layout.activity_main);

                MobileAds.initialize(getApplicationContext());
                if (mAdView != null) {
                    mAdView.destroy();
                }
                mAdView = findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

                // hide the answer and its buttons until a riddle is shown
                findViewById(R.id.tvAnswer).setVisibility(View.GONE);
                findViewById(R.id.ibNext).setVisibility(View.GONE);
                findViewById(R.id.ibShare).setVisibility(View.GONE);
                findViewById(R.id.ibView).setVisibility(View.VISIBLE);
                findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

                Toast.makeText(getApplicationContext(), getString(R.string.updating_message), Toast.LENGTH_SHORT).show();


            } else {
                // When offline, the error layout replaces the riddle screen. cancel(true) keeps
                // onPostExecute from running, so no riddle view is looked up on that layout.
                setContentView(R.layout.activity_error);
                Toast.makeText(getApplicationContext(), getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                cancel(true);
            }
        }

        @Override
        protected Integer doInBackground(Void... voids) {

            // Returns an index from 0 to RIDDLE_SIZE - 1; with the 50 entries added in onCreate,
            // that is 0 to 49.
            return random.nextInt(RIDDLE_SIZE);
        }

        @Override
        protected void onPostExecute(Integer riddle_index) {
            super.onPostExecute(riddle_index);

            // an out-of-range index shows the error screen
            if (riddle_index < 0 || riddle_index > (RIDDLE_SIZE - 1)) {
                // The error layout is reused with a 404 image and message in place of the offline
                // ones.
                setContentView(R.layout.activity_error);
                ((ImageView) findViewById(R.id.ivError)).setImageResource(R.mipmap.ic_error_404);
                ((TextView) findViewById(R.id.tvMessage)).setText(getString(R.string.error_404));
            } else {

                // if riddle index is proper display the riddle

                try {
                    // If a view lookup returns null, the catch prints the stack trace and the
                    // progress bar is still hidden afterwards.
                    tvStatement = findViewById(R.id.tvStatement);
                    tvStatement.setText(riddles.get(riddle_index).getStatement());
                    // The font is loaded from assets for each riddle, using the path held in a
                    // string resource.
                    tvStatement.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.font_family)));
                    YoYo.with(Techniques.FadeIn).duration(700).playOn(tvStatement);

                    tvAnswer = findViewById(R.id.tvAnswer);
                    tvAnswer.setText(riddles.get(riddle_index).getAnswer());
                    tvAnswer.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.font_family)));

                    // Logs both texts of the chosen riddle at debug level.
                    Log.d(TAG, "onPostExecute: statement="+riddles.get(riddle_index).getStatement()+"\nanswer="+riddles.get(riddle_index).getAnswer());
                }catch (NullPointerException ne)
                {
                    ne.printStackTrace();
                }

                // remove progress-bar
                findViewById(R.id.progressBar).setVisibility(View.GONE);

            }
        }
    }

    /**
     * A fresh task is created on every call because an AsyncTask instance can execute only once.
     */
    private void loadUserAction() {

        LoadRiddleTask loadRiddleTask = new LoadRiddleTask();
        loadRiddleTask.execute();

    }

    private void loadInterstitial() {
        // Skips the request while one is in flight or an ad is already waiting, so repeated calls
        // don't stack loads.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Shows a ready ad, otherwise only requests one. A tap that triggers a load never shows an ad
     * itself.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
        else
            loadInterstitial();
    }

}
