/*
 * Shows the student home screen, loads a slider image from the server and routes each button to a
 * screen. onCreate hides the action bar, binds the slider ImageView, then calls readSlider, which
 * fetches the slider record asynchronously and has Picasso load its URL into that view. Most click
 * handlers start MainActivity with a page address stored under intent_key, usually built by
 * appending a path to base_url. videos opens VideoActivity instead, and share hands a plain-text
 * message to whatever app the user picks.
 */
package com.caldelio.jadoo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.caldelio.jadoo.Model.SliderFront;
import com.caldelio.jadoo.Rest.ApiClient;
import com.caldelio.jadoo.Rest.ApiInterface;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentHomeActivity extends AppCompatActivity {

    /**
     * Target of the slider image. It is assigned in onCreate before readSlider starts, so the
     * response callback always finds it set.
     */
    ImageView imageView;
    /**
     * Extra key under which every page address is handed to MainActivity, so the receiver must
     * read this same key.
     */
    String intent_key = "url_from_student";
    /**
     * Prefix for most page addresses. It ends with a slash, so appended paths such as
     * "student/ask-question" need no leading slash.
     */
    String base_url = "https://www.edu-portal.example/webapplaravel/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home);
        getSupportActionBar().hide(); // hide the title bar
        imageView = findViewById(R.id.imgslider);
        // Runs after imageView is bound, because the response callback loads the picture into it.
        readSlider();
    }

    private Context getContext() {
        return this;
    }

    /**
     * Requests the "app" slider through Retrofit's enqueue, so the method returns at once and a
     * callback runs when the request ends. A non-successful HTTP status shows an error toast and
     * leaves the image as it was. A network failure is ignored silently. The catch only covers
     * errors raised while building or enqueuing the call, not errors inside the callbacks.
     */
    private void readSlider() {
        try {
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<SliderFront> call = apiInterface.slider("app");
            call.enqueue(new Callback<SliderFront>() {
                @Override
                public void onResponse(@NonNull Call<SliderFront> call, @NonNull Response<SliderFront> response) {
                    if (!response.isSuccessful()) {
                        Toasty.error(getApplicationContext(), "Oops! Something went wrong Server Side @", Toast.LENGTH_SHORT, true).show();
                        return;
                    }
                    // The gray drawable shows while the image loads and also replaces it if
                    // loading fails, so a broken URL looks the same as a slow one.
                    Picasso.get()
                            .load(response.body().getUrl())
                            .placeholder(R.drawable.default_gray)
                            .error(R.drawable.default_gray)
                            .into(imageView);
                }

                @Override
                public void onFailure(@NonNull Call<SliderFront> call, @NonNull Throwable t) {
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * The View argument is the clicked view and is unused. Every handler below builds the same
     * kind of intent, so changing base_url moves all of their pages except mathsolver's.
     */
    public void askQuestion(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(intent_key, base_url + "student/ask-question");
        startActivity(intent);
    }
    public void mockTest(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(intent_key, base_url + "student/mock-test/simple");
        startActivity(intent);
    }

    public void soochoo(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(intent_key, base_url + "student/whatif");
        startActivity(intent);
    }

    /**
     * Opens the native video screen rather than a web page, so no address extra is passed.
     * VideoActivity then runs without deep-link data.
     */
    public void videos(View view) {
        Intent intent = new Intent(this, VideoActivity.class);
        startActivity(intent);
    }

    public void qn(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(intent_key, base_url + "student/ask-question/search");
        startActivity(intent);
    }

    public void mathsolver(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        // Uses an absolute address instead of base_url, so this page does not follow changes to
        // that prefix.
        intent.putExtra(intent_key, "https://www.edu-portal.example/calculator/");
        startActivity(intent);
    }

    public void tutorial(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(intent_key, base_url + "student/course/list");
        startActivity(intent);
    }

    public void counselling(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(intent_key, base_url + "student/councell/list");
        startActivity(intent);
    }



    public void contactus(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(intent_key, base_url + "student/contact_us");
        startActivity(intent);
    }

    public void notification(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(intent_key, base_url + "student/notification/notification");
        startActivity(intent);
    }

    public void stm(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(intent_key, base_url + "student/stm/stm");
        startActivity(intent);
    }

    public void answers(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(intent_key, base_url + "student/ask-question/reply");
        startActivity(intent);
    }

    public void share(View view) {
        // Implicit ACTION_SEND intent with no component named, so the system offers every app that
        // accepts text/plain.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out our Jadoo app at\n https://play.google.com/store/apps/details?id=com.caldelio.jadoo");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }
}
