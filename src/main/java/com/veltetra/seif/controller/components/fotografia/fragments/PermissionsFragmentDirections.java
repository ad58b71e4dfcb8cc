/*
 * Supplies the navigation directions out of the permissions screen; its one factory wraps a single
 * action id with no arguments, and the private constructor prevents instances.
 */
package com.veltetra.seif.controller.components.fotografia.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.veltetra.seif.controller.R;

public class PermissionsFragmentDirections {
  private PermissionsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPermissionsToCamera() {
    return new ActionOnlyNavDirections(R.id.action_permissions_to_camera);
  }
}
