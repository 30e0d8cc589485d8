// Stand-in for the Bukkit API (see README).
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values;

    public FileConfiguration(InputStream in) {
        values = new Yaml().load(in);
    }

    public String getString(String path) {
        // Reads top-level keys only, while Bukkit also resolves dotted paths.
        return (String) values.get(path);
    }
}
