// Stand-in of the Bukkit API, not the real one: only what the plug-in and the stand-in server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/** A configuration read from and written to a YAML file; an ItemStack is a map marked by its class. */
public class YamlConfiguration extends FileConfiguration {
    private static final String CLASS_KEY = "==";

    /** The file's values; a missing or unreadable file gives an empty configuration. */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                Object data = fromYaml(new Yaml().load(reader));
                if (data instanceof Map) {
                    config.root.putAll((Map<String, Object>) data);
                }
            } catch (IOException | YAMLException e) {
                Logger.getLogger(YamlConfiguration.class.getName()).log(Level.SEVERE, "Cannot load " + file, e);
            }
        }
        return config;
    }

    @Override
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(toYaml(root), writer);
        }
    }

    private static Object fromYaml(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<?, ?> map = (Map<?, ?>) value;
        if (ItemStack.class.getName().equals(map.get(CLASS_KEY))) {
            // Rebuilds an item from its type and amount alone; Bukkit's ItemStack.deserialize also
            // reads item meta and takes amount 1 when the key is absent, where this throws.
            return new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.get("amount")).intValue());
        }
        Map<String, Object> section = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            section.put(String.valueOf(entry.getKey()), fromYaml(entry.getValue()));
        }
        return section;
    }

    private static Object toYaml(Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof ItemStack) {
            ItemStack item = (ItemStack) value;
            // Writes only the class marker, type and amount; Bukkit's ItemStack serialization also
            // keeps the item's meta.
            map.put(CLASS_KEY, ItemStack.class.getName());
            map.put("type", item.getType().name());
            map.put("amount", item.getAmount());
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), toYaml(entry.getValue()));
            }
        } else {
            return value;
        }
        return map;
    }
}
