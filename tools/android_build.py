#!/usr/bin/env python3
"""Android part of the Maven build (generate-sources), in the place of the Android Gradle plugin.

Unpacks the AARs that copy-dependencies left in target/aar (their classes onto the class path),
makes their resources readable by Debian's aapt (aapt1, API 29), links the app's and the AARs'
resources into target/app.ap_ keeping the ids of the given R.java files, writes R classes for the
libraries, and tells Robolectric where the resource package and the manifest are.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
TARGET = os.path.join(ROOT, 'target')
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src/main/res')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# Packages whose R class the first commit gives; no R is generated for them.
GIVEN_R = {
    'com.teltevan': 'src/main/java/com/teltevan/R.java',
    'im.angry.openeuicc.common': 'src/main/java/im/angry/openeuicc/common/R.java',
    'androidx.recyclerview': 'src/main/java/androidx/recyclerview/R.java',
}
# Framework attributes newer than API 29, unknown to framework-res.apk.
NEW_ATTRS = ('lStar',)
TABLE_PACKAGE = 'aapt.table'


def unpack_aars():
    """Puts each AAR's classes on the class path and returns [(package, res dir)]."""
    libs = []
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aar', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        classes = os.path.join(TARGET, 'test-classes' if name.startswith('androidx.test') else 'classes')
        out = os.path.join(TARGET, 'aar-res', name)
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
            for entry in z.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    extract_jar(z.open(entry), classes)
                elif entry.startswith('res/') and not entry.endswith('/'):
                    z.extract(entry, out)
        if os.path.isdir(os.path.join(out, 'res')):
            libs.append((package, os.path.join(out, 'res')))
    return libs


def extract_jar(stream, classes):
    with zipfile.ZipFile(stream) as jar:
        for entry in jar.namelist():
            # Kotlin finds top-level functions (extensions) through the META-INF/*.kotlin_module files.
            if (entry.endswith('.class') and not entry.startswith('META-INF') and entry != 'module-info.class'
                    or entry.endswith('.kotlin_module')):
                jar.extract(entry, classes)


def patch_res(libs):
    """Rewrites what aapt1 rejects in the AARs' resources: macros, <id> and percent <dimen> values, attributes newer than its
    framework, and doubled android: attributes in a styleable."""
    files = [f for _, res in libs for f in glob.glob(os.path.join(res, '*', '*.xml'))]
    macros = {}
    for f in files:
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', read(f)):
            macros[name] = value
    new_attrs = '|'.join(NEW_ATTRS)
    for f in files:
        text = original = read(f)
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
        if os.path.basename(os.path.dirname(f)).startswith('values'):
            text = re.sub(r'<id name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
            text = re.sub(r'\s*<item name="android:(%s)">[^<]*</item>' % new_attrs, '', text)
            text = re.sub(r'<attr name="android:(%s)"\s*/>' % new_attrs, r'<attr name="android_\1" format="float"/>', text)
            text = re.sub(r'<declare-styleable.*?</declare-styleable>', fix_styleable, text, flags=re.S)
        else:
            text = text.replace('"@id/', '"@+id/')
            text = re.sub(r'\s+android:(%s)="[^"]*"' % new_attrs, '', text)
        if text != original:
            with open(f, 'w') as out:
                out.write(text)


def fix_styleable(match):
    seen = set()
    lines = []
    for line in match.group(0).split('\n'):
        attr = re.search(r'<attr\b[^>]*name="(android:[^"]+)"', line)
        if attr:
            if attr.group(1) in seen:
                continue
            seen.add(attr.group(1))
            line = re.sub(r'\s+format="[^"]*"', '', line)
        lines.append(line)
    return '\n'.join(lines)


def given_ids():
    ids = {}
    for path in GIVEN_R.values():
        kind = None
        for line in open(os.path.join(ROOT, path), encoding='utf-8'):
            m = re.match(r'\s*public static final class (\w+)', line)
            if m:
                kind = m.group(1)
            m = re.match(r'\s*public static final int (\w+) = (0x[0-9a-fA-F]+|\d+);', line)
            if m and kind not in ('anim', 'attr', 'styleable'):
                ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


def aapt(res_dirs, symbols_dir, apk):
    os.makedirs(os.path.join(symbols_dir, 'java'), exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '-J', os.path.join(symbols_dir, 'java'), '--auto-add-overlay', '--max-res-version', '30', '-M', MANIFEST,
           '-I', FRAMEWORK, '-F', apk, '--output-text-symbols', symbols_dir]
    for res in res_dirs:
        cmd += ['-S', res]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.exit('aapt failed:\n' + result.stderr)


def read_symbols(symbols_dir):
    """R.txt lines: 'int type name value' or 'int[] styleable name { ... }'."""
    return [line.split(' ', 3) for line in open(os.path.join(symbols_dir, 'R.txt')).read().splitlines()]


def link(libs):
    """Links once to learn the table, then again with the given ids pinned by a public.xml."""
    app_res = os.path.join(TARGET, 'app-res')
    shutil.rmtree(app_res, ignore_errors=True)
    shutil.copytree(APP_RES, app_res)
    res_dirs = [app_res] + [res for _, res in libs]
    first = os.path.join(TARGET, 'aapt-first')
    aapt(res_dirs, first, os.path.join(first, 'app.ap_'))
    names = {(kind, name) for _, kind, name, _ in read_symbols(first)}
    ids = given_ids()
    resource_names = {}
    for f in glob.glob(os.path.join(app_res, 'values*', '*.xml')) + [f for _, res in libs for f in glob.glob(os.path.join(res, 'values*', '*.xml'))]:
        for name in re.findall(r'<style\s+name="([^"]+)"', read(f)):
            resource_names[('style', name.replace('.', '_'))] = name
    public = []
    for (kind, name), value in sorted(ids.items(), key=lambda item: item[1]):
        if (kind, name) in names:
            public.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, resource_names.get((kind, name), name), value))
    pinned_ids = ['    <item type="id" name="%s"/>' % name for (kind, name) in sorted(ids) if kind == 'id' and (kind, name) in names]
    with open(os.path.join(app_res, 'values', 'public.xml'), 'w') as out:
        out.write('<resources>\n%s\n</resources>\n' % '\n'.join(public))
    with open(os.path.join(app_res, 'values', 'ids_public.xml'), 'w') as out:
        out.write('<resources>\n%s\n</resources>\n' % '\n'.join(pinned_ids))
    aapt(res_dirs, TARGET, os.path.join(TARGET, 'app.ap_'))


def write_r_classes(libs):
    """One full R in a private package; each library's R extends its nested classes."""
    symbols = read_symbols(TARGET)
    out_dir = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(out_dir, ignore_errors=True)
    kinds = {}
    for type_, kind, name, value in symbols:
        if type_ == 'int[]':
            kinds.setdefault(kind, []).append('public static final int[] %s = %s;' % (name, value))
        else:
            kinds.setdefault(kind, []).append('public static final int %s = %s;' % (name, value))
    write_java(out_dir, TABLE_PACKAGE, 'package %s;\n\npublic class R {\n%s}\n' % (TABLE_PACKAGE, ''.join(
        '  public static class %s {\n    %s\n  }\n' % (kind, '\n    '.join(fields)) for kind, fields in sorted(kinds.items()))))
    for package in sorted({package for package, _ in libs} - set(GIVEN_R)):
        write_java(out_dir, package, 'package %s;\n\npublic final class R {\n%s}\n' % (package, ''.join(
            '  public static final class %s extends %s.R.%s {}\n' % (kind, TABLE_PACKAGE, kind) for kind in sorted(kinds))))


def write_java(out_dir, package, text):
    path = os.path.join(out_dir, *package.split('.'))
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, 'R.java'), 'w') as out:
        out.write(text)


def write_robolectric_config():
    path = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, 'test_config.properties'), 'w') as out:
        out.write('android_resource_apk=%s\nandroid_merged_manifest=%s\n' % (os.path.join(TARGET, 'app.ap_'), MANIFEST))


def read(path):
    with open(path, encoding='utf-8') as f:
        return f.read()


if __name__ == '__main__':
    libraries = unpack_aars()
    patch_res(libraries)
    link(libraries)
    write_r_classes(libraries)
    write_robolectric_config()
