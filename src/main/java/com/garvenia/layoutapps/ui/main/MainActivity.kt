/*
 * Hosts the navigation graph and a bottom navigation bar, keeping the checked tab and the current
 * destination in step in both directions, and lets the ad manager show an interstitial when the
 * user switches tabs. The public viewModel is built once per Activity through a factory given the
 * Application.
 */
package com.garvenia.layoutapps.ui.main

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.garvenia.layoutapps.R
import com.garvenia.layoutapps.databinding.ActivityMainBinding
import com.garvenia.layoutapps.ui.canvas.FloorPlanViewModel
import com.garvenia.layoutapps.ui.canvas.FloorPlanViewModelFactory
import com.garvenia.layoutapps.utils.AdManager

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    // Scoped to the Activity lifecycle
    val viewModel: FloorPlanViewModel by viewModels {
        FloorPlanViewModelFactory(application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AdManager.initialize(this)

        val navHost = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHost.navController

        // Tapping the tab that is already shown returns true without navigating, so no duplicate
        // destination is pushed and the ad check is skipped; otherwise the ad check runs before
        // navigate.
        binding.bottomNav.setOnItemSelectedListener { item ->
            if (navController.currentDestination?.id == item.itemId) return@setOnItemSelectedListener true
            // Tampilkan interstitial ad sebelum pindah tab
            if (AdManager.onNavTabChanged(this)) AdManager.showInterstitialNav(this)
            navController.navigate(item.itemId)
            true
        }

        // Back presses and other navigation also move the bar's check mark; destinations with no
        // matching menu item find null and are left alone.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            binding.bottomNav.menu.findItem(destination.id)?.takeIf { !it.isChecked }?.isChecked = true
        }
    }
}
