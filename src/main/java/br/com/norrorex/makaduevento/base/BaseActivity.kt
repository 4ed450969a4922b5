package br.com.norrorex.makaduevento.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    abstract fun activityName(): String

    abstract fun hasBackButton(): Boolean

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after the subclass's onCreate, once it has set its support action bar.
        supportActionBar?.setDisplayHomeAsUpEnabled(hasBackButton())
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
