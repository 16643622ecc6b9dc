// Stand-in for the Bukkit/Spigot API (no registry serves it): what StaffShift uses.
package org.bukkit;

public enum Sound {
    UI_BUTTON_CLICK, UI_TOAST_IN, UI_TOAST_OUT
}
