/*
 * Fetches the JSON answer at the configured updateCheckURL on each call and takes the first
 * tag_name out of it with a regular expression. It then logs whether that tag matches the version
 * in the plug-in description. Network errors, five-second timeouts and an answer without tag_name
 * all end in a single warning instead of an exception.
 */
package com.gitlab.alnovex.util;

import com.gitlab.alnovex.StaffShift;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateChecker {
    private final StaffShift plugin;

    public UpdateChecker(StaffShift plugin) {
        this.plugin = plugin;
    }

    // Compares the newest release's tag_name with this version and tells the console
    public void checkForUpdate() {
        String current = plugin.getDescription().getVersion();
        try {
            URLConnection connection = new URL(plugin.getConfig().getString("updateCheckURL")).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // body as one token.
                String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                // A leading v is dropped, so a tag of v2.0 is compared as 2.0.
                Matcher matcher = Pattern.compile("\"tag_name\"\\s*:\\s*\"v?([^\"]+)\"").matcher(body);
                if (!matcher.find()) {
                    throw new IOException("no tag_name in the answer");
                }
                if (matcher.group(1).equals(current)) {
                    plugin.getLogger().info("StaffShift is up to date (" + current + ").");
                } else {
                    plugin.getLogger().info("A newer version of StaffShift is out: " + matcher.group(1) + " (this is " + current + ").");
                }
            }
        } catch (IOException ex) {
            plugin.getLogger().warning("Could not check for updates: " + ex.getMessage());
        }
    }
}
