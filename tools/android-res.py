#!/usr/bin/env python3
"""Android part of the Maven build (run by exec-maven-plugin in generate-sources).

1. Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go to
   target/classes (test-only AARs to target/test-classes), their res/ to a staged copy that
   Debian's aapt (v1) can read.
2. Builds src/main/res and the libraries' res with aapt into target/app.ap_, the resource apk
   Robolectric reads, and writes the R classes of the library packages.
3. Keeps the ids of the checked-in R.java files: every resource they name is pinned through a
   generated public.xml. aapt v1 insists on attr being type 0x01 while those files give anim 0x01
   and attr 0x03, so anim and attr are pinned with their type bytes exchanged and exchanged back
   in the built apk and the generated R files.
"""
import os, re, shutil, struct, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
TARGET = os.path.join(ROOT, "target")
AAR = os.path.join(TARGET, "aar")
WORK = os.path.join(AAR, "work")
GEN_R = os.path.join(TARGET, "generated-sources", "r")
APK = os.path.join(TARGET, "app.ap_")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src", "main", "res")
APP_PACKAGE = "com.garvenia.layoutapps"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
CHECKED_IN_R = [os.path.join(ROOT, "src", "main", "java", p, "R.java") for p in
                ("com/garvenia/layoutapps", "androidx/recyclerview", "androidx/coordinatorlayout")]
# Type bytes that aapt must use instead of the ones in R.java, and back.
SWAP = {0x01: 0x03, 0x03: 0x01}


def run(*cmd):
    res = subprocess.run(cmd, capture_output=True, text=True)
    if res.returncode != 0:
        sys.exit("%s failed:\n%s%s" % (cmd[0], res.stdout, res.stderr))
    return res.stdout


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with zipfile.ZipFile(z.open(name)) as jar:
                    jar.extractall(dest)


def aar_order(aars):
    """Dependents before their dependencies, as aapt gives the first -S the last word."""
    deps = {}
    for aar in aars:
        pom = ET.parse(aar[:-4] + ".pom").getroot()
        ns = {"m": pom.tag[1:].split("}")[0]} if pom.tag.startswith("{") else {"m": ""}
        q = (lambda t: "m:" + t) if ns["m"] else (lambda t: t)
        names = [d.findtext(q("artifactId"), namespaces=ns) for d in
                 pom.findall(q("dependencies") + "/" + q("dependency"), ns)]
        deps[aar] = set(names)
    artifact = {aar: re.sub(r"-\d[^-]*$", "", os.path.basename(aar)[:-4]) for aar in aars}
    order, seen = [], set()

    def visit(aar):
        if aar in seen:
            return
        seen.add(aar)
        for other in aars:
            if artifact[aar] in deps[other]:
                visit(other)
        order.append(aar)
    for aar in sorted(aars):
        visit(aar)
    return order


def stage_res(aar, dest):
    """Copies an AAR's res/ with the few rewrites aapt v1 needs; returns its package or None."""
    with zipfile.ZipFile(aar) as z:
        package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
        has_r = "R.txt" in z.namelist() and z.read("R.txt").strip()
        files = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
        for name in files:
            folder = name.split("/")[1]
            version = re.search(r"-v(\d+)(-|$)", folder)
            if version and int(version.group(1)) >= 31:
                continue
            data = z.read(name)
            if name.endswith(".xml"):
                text = data.decode("utf-8")
                if folder.startswith("values"):
                    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:)', r"<attr \1", text)
                    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
                    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
                else:
                    text = text.replace('="@id/', '="@+id/')
                data = text.encode("utf-8")
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(data)
    return package if has_r else None


def lstar_apk():
    """core >= 1.7 uses android:lStar (API 31), which framework-res 29 lacks."""
    d = os.path.join(WORK, "lstar")
    os.makedirs(os.path.join(d, "res", "values"), exist_ok=True)
    with open(os.path.join(d, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(d, "res", "values", "public.xml"), "w") as f:
        f.write('<resources><attr name="lStar" format="float"/>'
                '<public type="attr" name="lStar" id="0x01010647"/></resources>\n')
    out = os.path.join(d, "lstar.apk")
    run("aapt", "package", "-f", "-x", "-M", os.path.join(d, "AndroidManifest.xml"),
        "-S", os.path.join(d, "res"), "-I", FRAMEWORK, "-F", out)
    return out


def checked_in_ids():
    ids = {}
    for path in CHECKED_IN_R:
        rtype = None
        for line in open(path, encoding="utf-8"):
            m = re.match(r"\s*public static final class (\w+)", line)
            if m:
                rtype = m.group(1)
            m = re.match(r"\s*public static int (\w+) = (-?\d+);", line)
            if m and rtype != "styleable":
                ids[(rtype, m.group(1))] = int(m.group(2)) & 0xFFFFFFFF
    return ids


def aapt_package(res_dirs, extra_inputs, out, extra_args=()):
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK]
    for i in extra_inputs:
        cmd += ["-I", i]
    for d in res_dirs:
        cmd += ["-S", d]
    run(*cmd, "-F", out, *extra_args)


def resources(apk, pinned):
    """(id in the apk, type, name, id the checked-in R.java gives or None) of each resource."""
    dump = run("aapt", "dump", "resources", apk)
    return [(int(rid, 16), t, n, pinned.get((t, n.replace(".", "_"))))
            for rid, t, n in re.findall(r"spec resource 0x(\w+) [\w.]+:(\w+)/(\S+):", dump)]


def write_pins(apk, pinned, dest):
    """public.xml for each resource of the apk that a checked-in R.java names."""
    lines, ids = [], []
    for _, rtype, name, rid in sorted(set(resources(apk, pinned)), key=lambda r: r[1:3]):
        if rid is None:
            continue
        lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (rtype, name, swap_id(rid)))
        if rtype == "id":
            ids.append('  <item type="id" name="%s"/>' % name)
    os.makedirs(os.path.join(dest, "values"), exist_ok=True)
    with open(os.path.join(dest, "values", "public.xml"), "w") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(lines + ids))


def check_ids(apk, pinned):
    """Fails when a resource of the apk lies elsewhere than its checked-in R.java says."""
    wrong = ["%s/%s is 0x%08x, R.java says 0x%08x" % (t, n, got, want)
             for got, t, n, want in resources(apk, pinned) if want is not None and want != got]
    if wrong:
        sys.exit("resource ids differ from the checked-in R.java:\n" + "\n".join(wrong))


def swap_id(rid):
    if rid >> 24 == 0x7f and (rid >> 16) & 0xff in SWAP:
        return (rid & 0xff00ffff) | (SWAP[(rid >> 16) & 0xff] << 16)
    return rid


# ── Exchanging the type bytes in the binary output ────────────────────────────

def swap_u32(buf, off):
    struct.pack_into("<I", buf, off, swap_id(struct.unpack_from("<I", buf, off)[0]))


def swap_value(buf, off):
    """Res_value at off: references and attribute references to 0x7f01/0x7f03 are exchanged."""
    if buf[off + 3] in (0x01, 0x02, 0x07, 0x08):
        swap_u32(buf, off + 4)


def chunks(buf, off, end):
    """(offset, type, header size, size) of each chunk from off to end."""
    while off < end:
        ctype, hsize, csize = struct.unpack_from("<HHI", buf, off)
        yield off, ctype, hsize, csize
        off += csize


def swap_xml(data):
    buf = bytearray(data)
    _, header_size, size = struct.unpack_from("<HHI", buf, 0)
    for off, ctype, hsize, csize in chunks(buf, header_size, size):
        if ctype == 0x0180:  # resource map
            for p in range(off + hsize, off + csize, 4):
                swap_u32(buf, p)
        elif ctype == 0x0102:  # start element
            ext = off + hsize
            attr_start, attr_size, attr_count = struct.unpack_from("<HHH", buf, ext + 8)
            for i in range(attr_count):
                swap_value(buf, ext + attr_start + i * attr_size + 12)
        elif ctype == 0x0104:  # cdata
            swap_value(buf, off + hsize + 4)
    return bytes(buf)


def swap_arsc(data):
    buf = bytearray(data)
    _, header_size, size = struct.unpack_from("<HHI", buf, 0)
    for off, ctype, hsize, csize in chunks(buf, header_size, size):
        if ctype == 0x0200 and struct.unpack_from("<I", buf, off + 8)[0] == 0x7f:
            buf[off:off + csize] = swap_package(buf[off:off + csize], hsize)
    return bytes(buf)


def swap_package(pkg, hsize):
    # The type name pool: exchange the offsets of names 1 and 3 (indices 0 and 2).
    pool = struct.unpack_from("<I", pkg, 8 + 4 + 256)[0]
    p_hsize = struct.unpack_from("<H", pkg, pool + 2)[0]
    flags = struct.unpack_from("<I", pkg, pool + 16)[0]
    struct.pack_into("<I", pkg, pool + 16, flags & ~1)
    o0, o1, o2 = struct.unpack_from("<III", pkg, pool + p_hsize)
    struct.pack_into("<III", pkg, pool + p_hsize, o2, o1, o0)

    # Each type spec starts a group with the type chunks after it; groups are put in id order.
    groups, prefix = [], bytearray()
    for off, ctype, ch, csize in chunks(pkg, hsize, len(pkg)):
        chunk = bytearray(pkg[off:off + csize])
        if ctype == 0x0202:  # type spec
            chunk[8] = SWAP.get(chunk[8], chunk[8])
            groups.append([chunk[8], chunk])
        elif ctype == 0x0201:  # type
            chunk[8] = SWAP.get(chunk[8], chunk[8])
            swap_type_entries(chunk, ch)
            groups[-1][1] += chunk
        elif groups:
            groups[-1][1] += chunk
        else:
            prefix += chunk
    groups.sort(key=lambda g: g[0])
    return bytes(pkg[:hsize]) + bytes(prefix) + b"".join(bytes(g[1]) for g in groups)


def swap_type_entries(chunk, hsize):
    count, entries_start = struct.unpack_from("<II", chunk, 12)
    for i in range(count):
        eo = struct.unpack_from("<I", chunk, hsize + 4 * i)[0]
        if eo == 0xFFFFFFFF:
            continue
        e = entries_start + eo
        esize, eflags = struct.unpack_from("<HH", chunk, e)
        if eflags & 0x0001:  # complex: parent and map entries
            swap_u32(chunk, e + 8)
            n = struct.unpack_from("<I", chunk, e + 12)[0]
            for k in range(n):
                m = e + esize + 12 * k
                swap_u32(chunk, m)
                swap_value(chunk, m + 4)
        else:
            swap_value(chunk, e + esize)


def swap_apk(apk):
    tmp = apk + ".tmp"
    with zipfile.ZipFile(apk) as src, zipfile.ZipFile(tmp, "w") as dst:
        for info in src.infolist():
            data = src.read(info)
            if info.filename == "resources.arsc":
                data = swap_arsc(data)
            elif info.filename.endswith(".xml"):
                data = swap_xml(data)
            dst.writestr(info, data)
    os.replace(tmp, apk)


def swap_text(path):
    text = open(path, encoding="utf-8").read()
    text = re.sub(r"0x7f0([13])", lambda m: "0x7f0" + ("3" if m.group(1) == "1" else "1"), text)
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)


def main():
    os.makedirs(WORK, exist_ok=True)
    main_aars = sorted(os.path.join(AAR, "main", f) for f in os.listdir(os.path.join(AAR, "main"))
                       if f.endswith(".aar"))
    main_names = {os.path.basename(a) for a in main_aars}
    for aar in main_aars:
        unpack_classes(aar, os.path.join(TARGET, "classes"))
    for f in sorted(os.listdir(os.path.join(AAR, "all"))):
        if f.endswith(".aar") and f not in main_names:
            unpack_classes(os.path.join(AAR, "all", f), os.path.join(TARGET, "test-classes"))

    res_dirs, packages = [], []
    shutil.rmtree(os.path.join(WORK, "res"), ignore_errors=True)
    for aar in aar_order(main_aars):
        dest = os.path.join(WORK, "res", os.path.basename(aar)[:-4])
        package = stage_res(aar, dest)
        if os.path.isdir(os.path.join(dest, "res")):
            res_dirs.append(os.path.join(dest, "res"))
        if package and package not in packages:
            packages.append(package)

    lstar = lstar_apk()
    pins = os.path.join(WORK, "pins")
    shutil.rmtree(pins, ignore_errors=True)
    aapt_package([APP_RES] + res_dirs, [lstar], os.path.join(WORK, "pass1.ap_"))
    write_pins(os.path.join(WORK, "pass1.ap_"), checked_in_ids(), pins)

    shutil.rmtree(GEN_R, ignore_errors=True)
    symbols = os.path.join(WORK, "symbols")
    os.makedirs(GEN_R)
    os.makedirs(symbols, exist_ok=True)
    aapt_package([pins, APP_RES] + res_dirs, [lstar], APK,
                 ["-m", "-J", GEN_R, "--output-text-symbols", symbols,
                  "--extra-packages", ":".join(packages)])
    swap_apk(APK)
    for dirpath, _, files in os.walk(GEN_R):
        for f in files:
            swap_text(os.path.join(dirpath, f))
    for f in os.listdir(symbols):
        swap_text(os.path.join(symbols, f))
    for path in CHECKED_IN_R:
        rel = os.path.relpath(path, os.path.join(ROOT, "src", "main", "java"))
        gen = os.path.join(GEN_R, rel)
        if os.path.exists(gen):
            os.remove(gen)

    check_ids(APK, checked_in_ids())

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (MANIFEST, APK, APP_PACKAGE))


if __name__ == "__main__":
    main()
