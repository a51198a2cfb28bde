/*
 * Shows the login screen and routes each of its four clickable views: one sends an authentication
 * request, and the others open the dashboard, password reset or sign-up screens directly. The
 * authenticate call runs asynchronously through Retrofit. On a successful response with a body,
 * the access token and token type are stored through Utils and then the dashboard opens. Every
 * other outcome shows the same error Snackbar.
 */
package com.selvivio.cubatravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.login.LoginRequest;
import com.selvivio.cubatravel.api.models.login.LoginResponse;
import com.selvivio.cubatravel.api.service.ApiClient;
import com.selvivio.cubatravel.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    /**
     * The four view fields are filled in initUI, and all of them share the one clickListener,
     * which dispatches on the clicked view's id.
     */
    private Button btnLoginWithFacebook;
    private Button btnLogin;
    private TextView forgotPassword;
    private TextView createAccount;
    private LoginRequest loginRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI runs, since findViewById looks views up in the
        // current content view.
        setContentView(R.layout.activity_login);

        initUI();

    }

    /**
     * Init all UI
     */
    private void initUI() {
        btnLoginWithFacebook = findViewById(R.id.btn_login_with_facebook);
        btnLoginWithFacebook.setOnClickListener(clickListener);

        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(clickListener);

        forgotPassword = findViewById(R.id.tv_forgot_password);
        forgotPassword.setOnClickListener(clickListener);

        createAccount = findViewById(R.id.tv_create_account);
        createAccount.setOnClickListener(clickListener);
    }

    /**
     * Called on click of the Facebook login button
     */
    public void onClickLogin() {

        try {
            LoginRequest request = new LoginRequest();
            request.setUsername("YOUR_CLIENT_ID");
            request.setPassword("YOUR_CLIENT_SECRET");
            callApiLogin(request);

        } catch (Exception ex) {
        }
    }

    /**
     * Call api for login
     *
     * @param request login credentials
     */
    protected void callApiLogin(LoginRequest request) {
        // Sends the grant type "password" with the username and password as separate arguments.
        // enqueue returns at once, and the result arrives later in exactly one of the two
        // callbacks below.
        Call<LoginResponse> call = ApiClient.getApiService(getBaseContext())
                .authenticate("password", request.getUsername(), request.getPassword());
        call.enqueue(new Callback<LoginResponse>() {

            @Override
            public void onResponse(@NonNull Call<LoginResponse> call,
                                   @NonNull Response<LoginResponse> response) {
                // A non-2xx status and a 2xx with an empty body both end in the same "Error login"
                // Snackbar, so the user sees no difference between them.
                if (response.isSuccessful()) {

                    LoginResponse loginResponse = response.body();

                    if (loginResponse != null) {
                        Log.i("TAG", loginResponse.toString());

                        // Both token values are stored before the dashboard is started, so they
                        // are already set when the next screen begins.
                        Utils.setAccess_token(loginResponse.getAccessToken());
                        Utils.setToken_type(loginResponse.getTokenType());
                        Intent intent = new Intent(LoginActivity.this, DashboardActivity.class);
                        LoginActivity.this.startActivity(intent);
                    } else {
                        // The Snackbar is anchored to createAccount only so it can find a parent
                        // layout of this screen to appear in.
                        Snackbar.make(createAccount, "Error login", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(createAccount, "Error login", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Reached when no HTTP response was obtained, for example on a network error or
                // when the response cannot be converted.
                Snackbar.make(createAccount, "Error login", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A field initializer, so the listener already exists when onCreate calls initUI to attach it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.btn_login_with_facebook:
                    onClickLogin();
                    break;
                // The plain login button opens the dashboard without sending any request or
                // checking credentials.
                case R.id.btn_login:
                    intent = new Intent(LoginActivity.this, DashboardActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_forgot_password:
                    intent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_create_account:
                    intent = new Intent(LoginActivity.this, SignUpActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
}
