/*
 * Signs a user in, or asks the server to send a password, through a SOAP membership service, and
 * keeps the session in local preferences. onCreate wires two click handlers and starts an
 * automatic login when a login date, user name and password are all stored. Each path sets
 * isLoginFrom and the credential fields, then starts AsyncCallWS, whose background step calculate
 * reads those fields to pick the SOAP operation. onPostExecute turns the returned status word into
 * a toast, or for "MEMBER" saves the session and opens DashboardActivity. Credentials are
 * AES-encrypted and Base64-encoded before they are sent or stored.
 */
package com.obneza.nei.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.elrifen.ElriFenClient;
import com.elrifen.ElriFenClientFactory;
import com.obneza.nei.R;
import com.obneza.nei.utils.NEIPrefrences;
import com.obneza.nei.utils.ProgressBar;
import com.obneza.nei.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoginActivity extends AppCompatActivity {
    private String TAG = "Response";
    private static final String METHOD_NAME = "logIn";
    private static final String METHOD_NAME_FORGOTPASSWORD = "requestPassword";
    private static final String NAMESPACE = "http://www.soap-service.example/";
    private static final String URL = "https://ws.soap-service.example/Service1.asmx";
    private static final String SOAP_ACTION = "http://www.soap-service.example/logIn";
    private static final String SOAP_ACTION_FORGOTPASSWORD = "http://www.soap-service.example/requestPassword";
    private Button bt;
    private EditText email, pswd;
    /**
     * getEmail holds the trimmed address typed by the user; the password-request call sends it as
     * typed, not encrypted.
     */
    private String getEmail, getPswd;
    private TextView forgot_password;
    /**
     * isLoginFrom is written on the UI thread just before each task starts and read in calculate
     * on the background thread: "Login" selects logIn, and any other value selects
     * requestPassword.
     */
    private String isLoginFrom = "", android_id;
    private SoapPrimitive resultString;
    /**
     * These hold Base64 AES ciphertext, and these exact strings are both sent by logIn and saved
     * on success, so stored values can be sent again without re-encrypting.
     */
    private String encodedEmail, encodedPassword;
    private ActionBar mActionBar;



    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.custom_actionbar_old, null);

        TextView titleTxtView = (TextView) mCustomView.findViewById(R.id.title_text);
        titleTxtView.setText("Log In");

        imageView = mCustomView.findViewById(R.id.imageView1);
        imageView.setVisibility(View.INVISIBLE);

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);

        bt = (Button) findViewById(R.id.login_btn);
        email = (EditText) findViewById(R.id.user_email);
        pswd = (EditText) findViewById(R.id.user_pswd);
        forgot_password = (TextView) findViewById(R.id.tv_forgot_password);

        // ANDROID_ID is sent as deviceId with every logIn request.
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d("android_id", "" + android_id);

        NEIPrefrences mNEIPreference = NEIPrefrences.getInstance(this);
        String getLoginDate = mNEIPreference.getLoginDate("NEI_LOGINDATE");
        String getUserName = mNEIPreference.getUserName("NEI_USERNAME");
        String getPassword = mNEIPreference.getPassWord("NEI_PASSWORD");

        Log.d("loginDate", "" + getLoginDate);
        Log.d("userName", "" + getUserName);

        // The getters must return non-null strings because isEmpty is called on them directly.
        // Unlike the button paths, there is no network check here, so an offline call reaches
        // onPostExecute as null and shows "Please try again".
        if (!getLoginDate.isEmpty() && !getUserName.isEmpty() && !getPassword.isEmpty()) {
            // directly login
            isLoginFrom = "Login";
            // The stored values are already in the encrypted form saved by onPostExecute, so they
            // go straight into the request.
            encodedEmail = getUserName;
            encodedPassword = getPassword;
            AsyncCallWS task = new AsyncCallWS();
            task.execute();
            //Make call to AsyncTask
        }

        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isNetworkAvailable(LoginActivity.this))

                {

                    // Any value other than "Login" sends calculate down the requestPassword
                    // branch.
                    isLoginFrom = "ForgotPasswprd";

                    getEmail = email.getText().toString();

                    getEmail = getEmail.trim();

                    // A single toast covers both a malformed and an empty address.
                    if (!Util.isValidEmail(getEmail) || getEmail.length() == 0) {
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.valid_email_msg), Toast.LENGTH_SHORT).show();
                    } else {

                        AsyncCallWS task = new AsyncCallWS();
                        //Make call to AsyncTask
                        task.execute();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });


        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Util.isNetworkAvailable(LoginActivity.this))

                {

                    isLoginFrom = "Login";

                    getEmail = email.getText().toString();

                    getPswd = pswd.getText().toString();

                    getEmail = getEmail.trim();

                    getPswd = getPswd.trim();

                    // Trimming happens first, so a password made only of spaces counts as empty
                    // and is rejected.
                    if (!Util.isValidEmail(getEmail) || getEmail.length() == 0 || getPswd.length() == 0) {
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.valid_username_email), Toast.LENGTH_SHORT).show();
                    } else {
                        // Both fields use the same key. If encryption throws, the stack trace is
                        // printed and the task still runs with whatever the encoded fields held
                        // before, which is null until a value has been set.
                        try {
                            encodedEmail = EncryptAES(getEmail, "YOUR_16_CHAR_KEY");
                            encodedPassword = EncryptAES(getPswd, "YOUR_16_CHAR_KEY");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        AsyncCallWS task = new AsyncCallWS();
                        //Make call to AsyncTask
                        task.execute();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground runs calculate off
     * the main thread, and onPostExecute dismisses the dialog and acts on the result back on the
     * UI thread.
     */
    private class AsyncCallWS extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            ProgressBar.Loading(LoginActivity.this);
        }

        @Override
        protected String doInBackground(Void... params) {
            return calculate();
        }


        @Override
        protected void onPostExecute(String result) {
            ProgressBar.Dismiss();
            // null means calculate caught an exception, for example a network failure or a
            // response that is not a primitive.
            if (result != null) {
                // Status words are compared ignoring case. A word that is not listed only
                // dismisses the progress dialog and shows nothing.
                if (result.equalsIgnoreCase("MEMBER")) {
                    //Save Login Status
                    NEIPrefrences mNEIPreference = NEIPrefrences.getInstance(LoginActivity.this);
                    // SplashScreen reads LOGIN_STATUS to decide whether to skip this screen.
                    mNEIPreference.putBoolean("LOGIN_STATUS", true);

                    // get method to fetch date
                    Date c = new Date();
                    // SplashScreen parses this value with the same MM/dd/yyyy pattern and English
                    // locale to check its 30-day age, so both patterns must change together.
                    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                    String formattedDate = df.format(c);
                    mNEIPreference.putLoginDate("NEI_LOGINDATE", formattedDate);
                    Log.d("NEI_LOGINDATE", formattedDate);
                    mNEIPreference.putUserName("NEI_USERNAME", encodedEmail);
                    mNEIPreference.putPassWord("NEI_PASSWORD", encodedPassword);
                    // The launch count is set to -1 after a successful login, and calculate sends
                    // the stored value as launchCount on the next logIn.
                    mNEIPreference.putLaunchCount("LAUNCH_COUNT", -1);

                    String Email = "";
                    try {
                        // Decryption recovers the plain address from the encrypted string saved
                        // just above. If it throws, Email stays "" and the profile value is set to
                        // an empty string.
                        Email = DecryptAES(encodedEmail, "YOUR_16_CHAR_KEY");
                    } catch (Exception e) {
                        Log.d("Ex", e.toString());
                    }

                    Log.d("Email", Email);

                    ElriFenClient client = ElriFenClientFactory.INSTANCE.getInstance(LoginActivity.this);
                    client.setProfileValue("email", Email);

                    Intent mainIntent = new Intent(LoginActivity.this, DashboardActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes this activity and anything below
                    // it from the task, so Back from the dashboard does not come back here.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    LoginActivity.this.startActivity(mainIntent);
                } else if (result.equalsIgnoreCase("CUSTOMER")) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.not_a_member), Toast.LENGTH_SHORT).show();
                } else if (result.equalsIgnoreCase("DUPLICATE")) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.already_have_free_trail), Toast.LENGTH_SHORT).show();
                } else if (result.equalsIgnoreCase("FAILED")) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                } else if (result.equalsIgnoreCase("NOTFOUND")) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.email_not_found), Toast.LENGTH_SHORT).show();
                } else if (result.equalsIgnoreCase("SUCCESS")) {
                    // "SUCCESS" shows the password-sent message, while the other words above
                    // report login outcomes.
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.pwd_sent_msg), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LoginActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * calculate builds a SOAP 1.1 request from the shared fields, posts it to the address in
     * R.string.membership_service_url, and returns the response as text. Any exception is logged
     * and yields null. It must run off the main thread, as AsyncCallWS does.
     */
    public String calculate() {
        String str = null;
        try {
            SoapObject request;
            // Create request
            NEIPrefrences mNEIPreference = NEIPrefrences.getInstance(LoginActivity.this);
            // The launch count is read on both branches but only sent with logIn.
            int launch_count = mNEIPreference.getLaunchCount("LAUNCH_COUNT");
            Log.d("LAUNCH_COUNT", "" + launch_count);
            if (isLoginFrom.equalsIgnoreCase("Login")) {
                request = new SoapObject(NAMESPACE, METHOD_NAME);
                // Property which holds input parameters
                request.addProperty("email", encodedEmail);
                // Property which holds input parameters
                request.addProperty("password", encodedPassword);
                // Property which holds input parameters
                request.addProperty("deviceId", android_id);
                request.addProperty("launchCount", launch_count);
            } else {
                request = new SoapObject(NAMESPACE, METHOD_NAME_FORGOTPASSWORD);
                // Property which holds input parameters
                request.addProperty("email", getEmail);
            }

            // Create envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // dotNet switches ksoap2 to the parameter encoding that .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // Create HTTP call object
            HttpTransportSE androidHttpTransport = new HttpTransportSE(getString(R.string.membership_service_url));
            // Invoke web service
            if (isLoginFrom.equalsIgnoreCase("Login")) {
                // Each SOAP action constant must match the operation name given to its SoapObject
                // above, so they change in pairs.
                androidHttpTransport.call(SOAP_ACTION, envelope);
            } else {
                androidHttpTransport.call(SOAP_ACTION_FORGOTPASSWORD, envelope);
            }
            // Get the response
            resultString = (SoapPrimitive) envelope.getResponse();
            // Log the result
            Log.i(TAG, "Result from SOAP server: " + resultString.toString());
            str = String.valueOf(resultString);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
        return str;
    }

    /**
     * The second argument's bytes are the AES key, and it must be 16, 24 or 32 bytes long or
     * cipher.init throws. DecryptAES builds the same fresh 16-byte IV, so text encrypted here
     * decrypts there with the same key, and the same input and key always give the same output.
     */
    private String EncryptAES(String email, String password)
            throws Exception {
        byte[] saltBytes = new byte[16];
        IvParameterSpec iv = new IvParameterSpec(saltBytes);
        SecretKeySpec skeySpec = new SecretKeySpec(password.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        // getBytes uses the platform default charset, which is UTF-8 on Android, so it matches the
        // UTF-8 decoding in DecryptAES.
        byte[] encrypted = cipher.doFinal(email.getBytes());
        // Base64.DEFAULT may insert line breaks into the output, and DecryptAES decodes with the
        // same flag.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /**
     * This reverses EncryptAES. A wrong key or damaged input makes doFinal throw, and callers
     * catch that.
     */
    private String DecryptAES(String email, String password)
            throws Exception {
        byte[] encrypted = Base64.decode(email, Base64.DEFAULT);
        byte[] saltBytes = new byte[16];
        IvParameterSpec iv = new IvParameterSpec(saltBytes);
        SecretKeySpec skeySpec = new SecretKeySpec(password.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        byte[] original = cipher.doFinal(encrypted);
        return new String(original, "UTF-8");
    }
}
