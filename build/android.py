#!/usr/bin/env python3
"""Build step run by pom.xml (generate-sources): unpacks the AARs (their classes into target/classes),
links the app's and the AARs' resources with aapt, writes and compiles the R classes (app and one per
library that ships an R.txt) and BuildConfig, and writes the resource APK and Robolectric's
test_config.properties.

usage: android.py <basedir> <framework-res.apk> <version name> <is playstore> <debug panel>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

base, framework, version_name, is_playstore, debug_panel = sys.argv[1:6]
target = os.path.join(base, "target")
aars = os.path.join(target, "aars")
fixed = os.path.join(target, "aar-res")
gen = os.path.join(target, "generated-sources", "r")
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
app_res = os.path.join(base, "src", "main", "res")
assets = os.path.join(base, "src", "main", "assets")

# aapt v1 and the API-29 framework it links against can't read some of what current AARs hold:
# lStar and the system_* colours (API 31) go, the colours as a plain grey.
SYSTEM_COLOR = re.compile(r'@android:color/system_\w+')


def rewrite_values(text, macros, fractions):
    text = re.sub(r'<macro name="([^"]+)">([^<]*)</macro>\s*', "", text)
    for name, value in macros.items():
        text = text.replace("@macro/" + name, value)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+)%</dimen>', r'<item name="\1" type="fraction">\2%</item>', text)
    for name in fractions:
        text = text.replace(">@dimen/%s<" % name, ">@fraction/%s<" % name)
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'\s*<item name="android:lStar"[^>]*>[^<]*</item>', "", text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
    text = SYSTEM_COLOR.sub("#ff808080", text)
    return text


def rewrite_xml(text, macros):
    for name, value in macros.items():
        text = text.replace("@macro/" + name, value)
    text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
    text = SYSTEM_COLOR.sub("#ff808080", text)
    return text


def fix_res(src, dst):
    macros, fractions = {}, set()
    for root, _, files in os.walk(src):
        for f in files:
            if root.split(os.sep)[-1].startswith("values") and f.endswith(".xml"):
                with open(os.path.join(root, f), encoding="utf-8") as fh:
                    text = fh.read()
                for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[name] = value
                fractions.update(re.findall(r'<dimen name="([^"]+)">-?[\d.]+%</dimen>', text))
    for root, _, files in os.walk(src):
        folder = root.split(os.sep)[-1]
        out_dir = os.path.join(dst, os.path.relpath(root, src))
        os.makedirs(out_dir, exist_ok=True)
        for f in files:
            path, out = os.path.join(root, f), os.path.join(out_dir, f)
            if not f.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            with open(path, encoding="utf-8") as fh:
                text = fh.read()
            if folder.startswith("values"):
                text = rewrite_values(text, macros, fractions)
            else:
                text = rewrite_xml(text, macros)
                if folder.startswith("layout"):
                    text = re.sub(r'"@id/', '"@+id/', text)
            with open(out, "w", encoding="utf-8") as fh:
                fh.write(text)


def library_packages():
    libs = []
    for name in sorted(os.listdir(aars)):
        d = os.path.join(aars, name)
        m = os.path.join(d, "AndroidManifest.xml")
        if not os.path.exists(m):
            continue
        with open(m, encoding="utf-8") as fh:
            pkg = re.search(r'package="([^"]+)"', fh.read())
        libs.append((name, d, pkg.group(1) if pkg else None))
    return libs


def unpack_aars():
    classes = os.path.join(target, "classes")
    shutil.rmtree(aars, ignore_errors=True)
    for f in sorted(os.listdir(os.path.join(target, "aar-files"))):
        d = os.path.join(aars, f[:-4])
        with zipfile.ZipFile(os.path.join(target, "aar-files", f)) as z:
            z.extractall(d)
        jars = [os.path.join(d, "classes.jar")]
        if os.path.isdir(os.path.join(d, "libs")):
            jars += [os.path.join(d, "libs", j) for j in os.listdir(os.path.join(d, "libs")) if j.endswith(".jar")]
        for j in jars:
            if os.path.exists(j):
                with zipfile.ZipFile(j) as z:
                    z.extractall(classes)


def main():
    unpack_aars()
    shutil.rmtree(fixed, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    res_dirs = [app_res]
    libs = library_packages()
    for name, d, _ in libs:
        if os.path.isdir(os.path.join(d, "res")) and os.listdir(os.path.join(d, "res")):
            fix_res(os.path.join(d, "res"), os.path.join(fixed, name))
            res_dirs.append(os.path.join(fixed, name))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", framework, "-J", gen, "--output-text-symbols", target,
           "-F", os.path.join(target, "resources.apk")]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for r in res_dirs:
        cmd += ["-S", r]
    subprocess.run(cmd, check=True)

    # One R per library package, holding that library's symbols with the app's final ids.
    with open(os.path.join(target, "R.txt"), encoding="utf-8") as fh:
        symbols = {}
        for line in fh:
            kind, typ, name, value = line.rstrip("\n").split(" ", 3)
            symbols[(typ, name)] = (kind, value)
    # The API-29 framework has no android:lStar, so aapt leaves it out of the styleables; the SDK the
    # app runs on has it (0x01010647): put it back where a library's R.txt names it, reindexing.
    for name, d, _ in libs:
        rtxt = os.path.join(d, "R.txt")
        lstar = re.findall(r"int styleable (\w+)_android_lStar ", open(rtxt).read()) if os.path.exists(rtxt) else []
        for st in lstar:
            if ("styleable", st + "_android_lStar") in symbols or ("styleable", st) not in symbols:
                continue
            old = [int(x, 16) for x in re.findall(r"0x[0-9a-f]+", symbols[("styleable", st)][1])]
            new = sorted(old + [0x01010647])
            symbols[("styleable", st)] = ("int[]", "{ %s }" % ", ".join("0x%08x" % x for x in new))
            for (typ, n), (kind, value) in list(symbols.items()):
                if typ == "styleable" and kind == "int" and n.startswith(st + "_"):
                    symbols[(typ, n)] = (kind, str(new.index(old[int(value)])))
            symbols[("styleable", st + "_android_lStar")] = ("int", str(new.index(0x01010647)))
    done = {"ellevex.android"}
    for name, d, pkg in libs:
        rtxt = os.path.join(d, "R.txt")
        if not pkg or pkg in done or not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        done.add(pkg)
        by_type = {}
        with open(rtxt, encoding="utf-8") as fh:
            for line in fh:
                parts = line.split(" ", 3)
                if len(parts) == 4 and (parts[1], parts[2]) in symbols:
                    by_type.setdefault(parts[1], []).append(parts[2])
        out = ["package %s;\n\npublic final class R {" % pkg]
        for typ in sorted(by_type):
            out.append("  public static final class %s {" % typ)
            for n in sorted(set(by_type[typ])):
                kind, value = symbols[(typ, n)]
                jtype = "int[]" if kind == "int[]" else "int"
                out.append("    public static final %s %s = %s;" % (jtype, n, value))
            out.append("  }")
        out.append("}\n")
        pdir = os.path.join(gen, *pkg.split("."))
        os.makedirs(pdir, exist_ok=True)
        with open(os.path.join(pdir, "R.java"), "w", encoding="utf-8") as fh:
            fh.write("\n".join(out))

    with open(os.path.join(gen, "ellevex", "android", "BuildConfig.java"), "w", encoding="utf-8") as fh:
        fh.write("package ellevex.android;\n\npublic final class BuildConfig {\n"
                 '  public static final String VERSION_NAME = "%s";\n'
                 "  public static final boolean IS_PLAYSTORE = %s;\n"
                 "  public static final boolean DEBUG_PANEL = %s;\n}\n"
                 % (version_name, is_playstore, debug_panel))

    sources = [os.path.join(r, f) for r, _, fs in os.walk(gen) for f in fs if f.endswith(".java")]
    subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-d", os.path.join(target, "classes")] + sources, check=True)

    config_dir = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w", encoding="utf-8") as fh:
        fh.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=ellevex.android\n"
                 % (manifest, os.path.join(target, "resources.apk")))


if __name__ == "__main__":
    main()
