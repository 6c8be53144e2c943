/*
 * Binds the main layout, gets the LoginViewModel scoped to this activity and runs checkSession. It
 * then attaches observers for errors, login requests and plugin names.
 */
package com.belsaro

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import app.ErrorObserver
import app.LoginRequiredObserver
import app.PluginKeyObserver
import app.core.databinding.MainActivityBinding
import app.login.LoginViewModel

class MainActivity : AppCompatActivity() {

    lateinit var viewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<MainActivityBinding>(this, R.layout.main_activity)
        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        // This runs before the observers attach, but LiveData keeps the latest value and hands it
        // to each observer once the lifecycle is active. It also reruns on every onCreate against
        // the retained view model.
        viewModel.checkSession()

        viewModel.errorEvent.observe(this, ErrorObserver)
        viewModel.navigateToLogin.observe(this, LoginRequiredObserver(this))
        viewModel.pluginKey.observe(this, PluginKeyObserver(this))
    }
}
