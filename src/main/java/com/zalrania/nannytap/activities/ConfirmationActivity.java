/*
 * Shows the result of a payment. onCreate parses the PaymentDetails extra as JSON and hands its
 * response object to showDetails, which fills the id, state and amount views. When the state reads
 * approved, showDetails then calls callmakePaymentAPItoServer.
 */
package com.zalrania.nannytap.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrania.nannytap.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmationActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);

        Intent intent = getIntent();

        try {
            // Malformed PaymentDetails JSON, or a missing response, id or state key, throws
            // JSONException. The exception's message is then shown in a toast, and any views not
            // yet set keep their layout text.
            JSONObject jsonObject = new JSONObject(intent.getStringExtra("PaymentDetails"));
            showDetails(jsonObject.getJSONObject("response"), intent.getStringExtra("PaymentAmount"));

        } catch (JSONException e) {
            Toast.makeText(ConfirmationActivity.this,e.getMessage(),0 ).show();

        }

    }

    /**
     * Set the desired view in the layout
     */
    private void showDetails(JSONObject jsonDetails, String paymentAmount) throws JSONException {

        TextView txtId =  findViewById(R.id.paymentId);
        TextView txtStatus =  findViewById(R.id.paymentStatus);
        TextView txtAmount =  findViewById(R.id.paymentAmount);

        txtId.setText(jsonDetails.getString("id"));
        txtStatus.setText(jsonDetails.getString("state"));
        // The amount is shown as received, with USD appended after a space, so an extra of 25
        // displays as 25 USD.
        txtAmount.setText(paymentAmount + " " +"USD");

        // The state is read back from the view and compared ignoring case, so approved, Approved
        // and APPROVED all trigger the call.
        if(txtStatus.getText().toString().equalsIgnoreCase("approved")){
            callmakePaymentAPItoServer();
        }


    }

    private void callmakePaymentAPItoServer() {


    }
}
