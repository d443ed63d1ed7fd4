/*
 * Checks that every literal translation key in the screen.daily_bounty or item.daily_bounty
 * families has an entry in the bundled zh_cn language file. It walks src/main/java and scans the
 * text of each .java file with a single regex. Keys with no entry are gathered in a sorted set, so
 * a failure lists them in order.
 */
package com.example.dailybounty;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class LangKeysTest {
    // Literal keys as passed to class_1074.method_4662 / tr(...) / class_2561.method_43471, also inside ternaries and switches.
    private static final Pattern KEY = Pattern.compile("\"((?:screen|item)\\.daily_bounty\\.[^\"]+)\"");

    @Test
    void everyKeyInTheSourcesHasItsText() throws IOException {
        // The language file is read from the test classpath. If the resource is absent,
        // getResourceAsStream returns null and the reader fails before any scan starts.
        JsonObject lang = JsonParser.parseReader(new InputStreamReader(
                LangKeysTest.class.getResourceAsStream("/assets/daily_bounty/lang/zh_cn.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        List<Path> sources;
        // The path is relative, so the walk starts from the working directory. try-with-resources
        // closes the stream that Files.walk opens.
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            sources = files.filter(file -> file.toString().endsWith(".java")).toList();
        }
        Set<String> missing = new TreeSet<>();
        for (Path source : sources) {
            Matcher matcher = KEY.matcher(Files.readString(source));
            while (matcher.find()) {
                if (!lang.has(matcher.group(1))) {
                    missing.add(matcher.group(1));
                }
            }
        }
        // Comparing against an empty set, rather than asserting that the set is empty, makes a
        // failure print every missing key.
        assertEquals(Set.of(), missing);
    }
}
