/*
 * Displays the show-touches layout under a toolbar whose up arrow behaves like the back button.
 */
package com.elrelin.screenrecorder.ui.settings

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.binding.ActivityShowTouchesBinding
import com.elrelin.screenrecorder.R

class ShowTouchesActivity : AppCompatActivity() {
    /**
     * The binding is inflated lazily, on first access in onCreate.
     */
    private val binding by lazy { ActivityShowTouchesBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is routed to the back dispatcher, and super is still called, so its return
        // value is what gets reported.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
