/*
 * Runs a background firmware check for the device held in App.roadie and routes onboarding by its
 * result. The check takes App.roadie's ID and model, while the "roadie" intent extra is only
 * passed on to the setup screen. A success opens RoadieSetupActivity, a failure with an empty
 * message sends the user back to GetRoadieIDActivity, and a failure with text stays here, hides
 * the spinner and shows that text. Both navigating branches finish this activity so it is not left
 * on the back stack.
 */
package com.branotor.roadie.onboarding;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branotor.roadie.App;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.roadie2.interfaces.CheckRoadieFirmwareCompletion;
import com.branotor.roadie.roadie2.ota.CheckFirmwareTask;

public class CheckRoadieFirmwareActivity extends GeneralActivity {

    private String roadie;
    private ProgressBar progressBar;
    private Button tryAgainBtn;
    private TextView msgTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_roadie_firmware);
        roadie = getIntent().getStringExtra("roadie");
        msgTxt = findViewById(R.id.msg_txt);
        progressBar = findViewById(R.id.progress_bar);
        tryAgainBtn = findViewById(R.id.try_again_btn);
        // The task runs on the shared thread pool instead of AsyncTask's serial default executor,
        // so it does not wait behind other queued AsyncTasks.
        new CheckFirmwareTask(App.roadie.getRoadieID(), App.roadie.getModel(), new CheckRoadieFirmwareCompletion() {
            @Override
            public void onFinish(boolean success, String message) {
                if (success) {
                    Intent intent = new Intent(CheckRoadieFirmwareActivity.this, RoadieSetupActivity.class);
                    intent.putExtra("roadie", roadie);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    finish();
                } else if (message.isEmpty()) {
                    Intent intent = new Intent(CheckRoadieFirmwareActivity.this, GetRoadieIDActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    finish();
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    msgTxt.setText(message);

                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Try again just closes this screen and returns to whatever launched it.
                finish();
            }
        });

    }

}
