// Prepares the build; gmavenplus runs it in 'initialize', after Maven has resolved the dependencies.
// 1. Unpacks each AAR and puts its classes.jar (and libs/*.jar) on the class path in place of the .aar.
// 2. Copies src/main/java, less the files that build/left-out.txt lists, into target/src-main.
// 3. Runs Debian's aapt over src/main/res and the AARs' res and assets: target/resources.ap_ (which Robolectric
//    loads) and R.txt; then writes the R classes: the app's in the manifest package, and one for every
//    other package whose R the code or an AAR uses, whose inner classes extend the app's.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

File base = project.basedir
File target = new File(project.build.directory)
String framework = '/usr/share/android-framework-res/framework-res.apk'

// Nothing compiled before stays: a class whose source left the build must not linger.
[project.build.outputDirectory, project.build.testOutputDirectory, new File(target, 'generated-sources/kapt').path,
 new File(target, 'kapt-classes').path].each { new File(it).deleteDir() }

// ---- 1. AARs ----
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def aars = []
def extra = new LinkedHashSet(project.artifacts)
project.artifacts.findAll { it.file?.name?.endsWith('.aar') }.each { a ->
    File dir = new File(target, "aars/${a.groupId}_${a.artifactId}_${a.version}")
    File done = new File(dir, '.done')
    // .assets marks a folder unpacked with the AAR's assets too (threetenabp's time zone data)
    File withAssets = new File(dir, '.assets')
    if (!done.exists() || !withAssets.exists()) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                String n = e.name
                if (e.directory) return
                if (n == 'classes.jar' || n == 'R.txt' || n == 'AndroidManifest.xml' || n.startsWith('res/') || n.startsWith('assets/')
                        || (n.startsWith('libs/') && n.endsWith('.jar'))) {
                    File out = new File(dir, n)
                    out.parentFile.mkdirs()
                    zip.getInputStream(e).withCloseable { ins -> out.withOutputStream { it << ins } }
                }
            }
        }
        done.text = ''
        withAssets.text = ''
    }
    File classes = new File(dir, 'classes.jar')
    a.artifactHandler = jarHandler
    a.file = classes.exists() ? classes : new File(dir, 'none')
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { lib ->
        def la = new DefaultArtifact(a.groupId, a.artifactId + '-lib-' + lib.name, a.version, a.scope, 'jar', null, jarHandler)
        la.file = lib
        extra << la
    }
    aars << dir
}
project.resolvedArtifacts = extra
project.artifacts.each { if (it.file?.name?.endsWith('.aar')) throw new IllegalStateException("AAR left on the class path: $it") }

// ---- 2. sources ----
File leftOut = new File(base, 'build/left-out.txt')
File srcBuild = new File(project.properties['src.build'])
Set<String> excluded = leftOut.readLines()*.trim().findAll { it } as Set
File srcMain = new File(base, 'src/main/java')
Set<String> wanted = []
srcMain.eachFileRecurse { f ->
    if (f.directory) return
    String rel = srcMain.toPath().relativize(f.toPath()).toString()
    if (excluded.contains(rel)) return
    wanted << rel
    File dest = new File(srcBuild, rel)
    if (!dest.exists() || dest.lastModified() != f.lastModified() || dest.length() != f.length()) {
        dest.parentFile.mkdirs(); dest.bytes = f.bytes; dest.lastModified = f.lastModified()
    }
}
// Set apart: Hilt's root, which stage 3 in pom.xml compiles after everything else, and the given
// *_GeneratedInjector and Room *_Impl files, which kapt (stage 1) must not read since it writes them again.
Map<String, File> apart = [:]
wanted.findAll { it.endsWith('_GeneratedInjector.java') || it.endsWith('_Impl.java') }.each { apart[it] = new File(target, 'src-injectors') }
// a Room database whose _Impl is given: kapt's Room must not process it again
wanted.findAll { it.endsWith('.kt') && wanted.contains(it.replaceAll(/\.kt$/, '_Impl.java')) && new File(srcMain, it).text.contains('@Database(') }.each { apart[it] = new File(target, 'src-injectors') }
['com/nordevio/container/ContainerApp_HiltComponents.java', 'com/nordevio/container/Hilt_ContainerApp.java'].each {
    if (wanted.contains(it)) apart[it] = new File(target, 'src-root')
}
['src-injectors', 'src-root'].each { new File(target, it).deleteDir() }
apart.each { rel, dir ->
    wanted.remove(rel)
    File d = new File(dir, rel); d.parentFile.mkdirs(); d.bytes = new File(srcMain, rel).bytes
}
if (srcBuild.exists()) srcBuild.eachFileRecurse { f ->
    if (!f.directory && !wanted.contains(srcBuild.toPath().relativize(f.toPath()).toString())) f.delete()
}

// ---- 3. resources ----
File resOut = new File(target, 'res-aar')
List<File> resDirs = []
File appRes = new File(base, 'src/main/res')
// public.xml fixes the ids of the first commit's R.java files; aapt refuses an id whose resource is
// not defined, so the build's copy keeps the entries whose resources exist. aapt 1 also requires
// attr to be the first type (0x7f01), where those files put anim (and attr at 0x7f04): the copy
// gives aapt the two types' ids swapped, and swapTypes() swaps them back in what aapt wrote.
File appResCopy = new File(target, 'res-app')
Set<String> navGraphs = []
appResCopy.deleteDir()
if (appRes.exists()) {
    appRes.eachFileRecurse { f ->
        if (f.directory) return
        String rel = appRes.toPath().relativize(f.toPath()).toString()
        // aapt 1 knows no 'navigation' type: a graph goes in as xml, and R gets it under both names
        if (f.parentFile.name == 'navigation') { navGraphs << f.name.replaceAll(/\.xml$/, ''); rel = 'xml/' + f.name }
        File dest = new File(appResCopy, rel)
        dest.parentFile.mkdirs(); dest.bytes = f.bytes
    }
    // a layout's navGraph names the graph by its xml type
    appResCopy.eachFileRecurse { f -> if (f.name.endsWith('.xml') && f.text.contains('@navigation/')) f.text = f.text.replace('@navigation/', '@xml/') }
    File pub = new File(appResCopy, 'values/public.xml')
    if (pub.exists()) {
        String t = pub.text.replaceAll(/type="(anim|attr)"( name="[^"]+") id="0x7f0([14])/) { all, type, n, id ->
            "type=\"$type\"$n id=\"0x7f0${id == '1' ? '4' : '1'}"
        }
        // anim must sit at 0x7f04 for aapt even when none of the given anims is defined yet: an
        // appcompat anim (always there) pins the type, after the given entries
        int next = ([-1] + (t =~ /type="anim" name="[^"]+" id="0x7f04([0-9a-f]{4})"/).collect { Integer.parseInt(it[1], 16) }).max() + 1
        if (!t.contains('name="abc_fade_in"'))
            t = t.replace('</resources>', String.format('  <public type="anim" name="abc_fade_in" id="0x7f04%04x"/>%n</resources>', next))
        pub.text = t
    }
    resDirs << appResCopy
}
aars.reverse().each { dir ->
    File res = new File(dir, 'res')
    if (!res.exists()) return
    File out = new File(resOut, dir.name)
    File done = new File(resOut, dir.name + '.done')
    String stamp = String.valueOf(new File(base, 'build/prepare.groovy').lastModified())
    if (!done.exists() || done.text != stamp) {
        out.deleteDir()
        copyAarRes(res, out)
        done.text = stamp
    }
    resDirs << out
}

// Rewrites what aapt 1 can't read in a modern AAR's resources.
def copyAarRes(File res, File out) {
    Map<String, String> macros = [:]
    res.eachFileRecurse { f ->
        if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
            (f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { m -> macros[m[1]] = m[2].trim() }
        }
    }
    res.eachFileRecurse { f ->
        if (f.directory) return
        String dirName = f.parentFile.name
        // the framework that aapt links against is API 29: resources for API 30 and later stay out
        def api = dirName =~ /-v(\d+)$/
        if (api.find() && api.group(1).toInteger() >= 30) return
        File dest = new File(out, dirName + '/' + f.name)
        dest.parentFile.mkdirs()
        if (!f.name.endsWith('.xml')) { dest.bytes = f.bytes; return }
        String t = f.text
        if (t.contains('android:lStar') || t.contains('@android:color/system_')) {
            if (!dirName.startsWith('values')) return
            t = t.readLines().findAll { !it.contains('android:lStar') && !it.contains('@android:color/system_') }.join('\n')
        }
        t = t.replaceAll(/<macro name="[^"]+">[^<]*<\/macro>/, '')
        macros.each { k, v -> t = t.replace('@macro/' + k, v) }
        if (dirName.startsWith('values')) {
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
            // inside declare-styleable an android: attr takes no format
            t = t.replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
            t = t.replaceAll(/<attr format="[^"]*" (name="android:[^"]+")/, '<attr $1')
            // an attr named twice in one declare-styleable: keep the first
            t = t.replaceAll(/(?s)<declare-styleable[^>]*>.*?<\/declare-styleable>/) { String block ->
                Set<String> seen = []
                block.replaceAll(/<attr name="([^"]+)"\s*\/>/) { all, String n -> seen.add(n) ? all : '' }
            }
        } else {
            t = t.replaceAll(/"@id\//, '"@+id/')
        }
        dest.text = t
    }
}

File gen = new File(target, 'aapt-gen'); gen.deleteDir(); gen.mkdirs()
File sym = new File(target, 'aapt-sym'); sym.deleteDir(); sym.mkdirs()
File manifest = new File(base, 'src/main/AndroidManifest.xml')
File publicXml = new File(appResCopy, 'values/public.xml')
def aapt = { ->
    List<String> cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                        '-M', manifest.path, '-I', framework, '-J', gen.path, '--output-text-symbols', sym.path,
                        '-F', new File(target, 'resources.ap_').path]
    resDirs.each { cmd += ['-S', it.path] }
    File assets = new File(base, 'src/main/assets')
    if (assets.exists()) cmd += ['-A', assets.path]
    aars.each { File a = new File(it, 'assets'); if (a.exists()) cmd += ['-A', a.path] }
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    String out = p.inputStream.text
    [p.waitFor(), out]
}
def (rc, out) = aapt()
if (rc != 0 && publicXml.exists()) {
    // drop the public entries that aapt reports as not defined, then run it again; an id that
    // only layouts make (@+id) counts as not defined for aapt: it gets a definition instead, so
    // that its given number holds for the code that names it by number
    def undefined = (out =~ /Public symbol (\S+)\/(\S+) declared here is not defined/).collect { it[1] + '/' + it[2] } as Set
    def ids = undefined.findAll { it.startsWith('id/') }
    if (ids) {
        new File(appResCopy, 'values/ids_given.xml').text = '<resources>\n' +
                ids.collect { "  <item type=\"id\" name=\"${it.substring(3)}\"/>\n" }.join('') + '</resources>\n'
        undefined -= ids
    }
    if (undefined || ids) {
        publicXml.text = publicXml.readLines().findAll { l ->
            def m = l =~ /type="([^"]+)" name="([^"]+)"/
            !(m.find() && undefined.contains(m.group(1) + '/' + m.group(2)))
        }.join('\n')
        (rc, out) = aapt()
    }
}
if (rc != 0) { log.error(out.readLines().findAll { !it.contains('skipping file') }.join('\n')); throw new IllegalStateException('aapt failed') }
swapTypes(new File(target, 'resources.ap_'))
File rTxt = new File(sym, 'R.txt')
rTxt.text = rTxt.text.replaceAll(/0x7f0([14])([0-9a-f]{4})/) { all, t, e -> "0x7f0${t == '1' ? '4' : '1'}$e" }

// Swaps the resource type ids 0x01 and 0x04 of package 0x7f everywhere in a resource APK: the type
// chunks and type names of resources.arsc, and every reference in it and in the compiled XML files.
def swapTypes(File apk) {
    def swap = { int v ->
        int t = (v >> 16) & 0xff
        ((v >>> 24) == 0x7f && (t == 1 || t == 4)) ? (int) (((long) v & 0xff00ffffL) | ((t == 1 ? 4L : 1L) << 16)) : v
    }
    def fixValue = { java.nio.ByteBuffer b, int at -> // Res_value: size u16, res0 u8, dataType u8, data u32
        if (b.get(at + 3) in [(byte) 1, (byte) 2, (byte) 7, (byte) 8]) b.putInt(at + 4, swap(b.getInt(at + 4)))
    }
    def fixXml = { java.nio.ByteBuffer b ->
        int pos = b.getShort(2) & 0xffff
        while (pos < b.limit()) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4)
            if (type == 0x0180) { for (int p = pos + 8; p < pos + size; p += 4) b.putInt(p, swap(b.getInt(p))) }
            else if (type == 0x0102) {
                int ext = pos + (b.getShort(pos + 2) & 0xffff)
                int start = b.getShort(ext + 8) & 0xffff, asize = b.getShort(ext + 10) & 0xffff, count = b.getShort(ext + 12) & 0xffff
                for (int i = 0; i < count; i++) fixValue(b, ext + start + i * asize + 12)
            } else if (type == 0x0104) fixValue(b, pos + (b.getShort(pos + 2) & 0xffff) + 4)
            pos += size
        }
    }
    def fixArsc = { java.nio.ByteBuffer b ->
        int pos = b.getShort(2) & 0xffff
        while (pos < b.limit()) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4)
            if (type == 0x0200 && b.getInt(pos + 8) == 0x7f) {
                int typeStrings = pos + b.getInt(pos + 268)
                // the type names: swap the 1st and 4th strings ("attr" and "anim", of equal length)
                int count = b.getInt(typeStrings + 8), strStart = typeStrings + b.getInt(typeStrings + 20)
                if (count >= 4) {
                    int a = strStart + b.getInt(typeStrings + 28), d = strStart + b.getInt(typeStrings + 28 + 12)
                    int len = (b.getInt(typeStrings + 16) & 0x100) != 0 ? 7 : 12 // UTF-8 or UTF-16, 4 chars
                    byte[] x = new byte[len], y = new byte[len]
                    b.position(a); b.get(x); b.position(d); b.get(y)
                    b.position(a); b.put(y); b.position(d); b.put(x)
                }
                int p = pos + (b.getShort(pos + 2) & 0xffff)
                while (p < pos + size) {
                    int ct = b.getShort(p) & 0xffff, cs = b.getInt(p + 4), hs = b.getShort(p + 2) & 0xffff
                    if (ct == 0x0202 || ct == 0x0201) {
                        int id = b.get(p + 8) & 0xff
                        if (id in [1, 4]) b.put(p + 8, (byte) (id == 1 ? 4 : 1))
                    }
                    if (ct == 0x0201) {
                        int n = b.getInt(p + 12), entries = p + b.getInt(p + 16)
                        for (int i = 0; i < n; i++) {
                            int off = b.getInt(p + hs + i * 4)
                            if (off == -1) continue
                            int e = entries + off, esize = b.getShort(e) & 0xffff
                            if ((b.getShort(e + 2) & 0x1) != 0) {
                                b.putInt(e + 8, swap(b.getInt(e + 8)))
                                int maps = b.getInt(e + 12)
                                for (int m = 0; m < maps; m++) {
                                    int mp = e + esize + m * 12
                                    b.putInt(mp, swap(b.getInt(mp)))
                                    fixValue(b, mp + 4)
                                }
                            } else fixValue(b, e + esize)
                        }
                    }
                    p += cs
                }
            }
            pos += size
        }
    }
    File tmp = new File(apk.path + '.tmp')
    new java.util.zip.ZipFile(apk).withCloseable { zip ->
        new java.util.zip.ZipOutputStream(tmp.newOutputStream()).withCloseable { zos ->
            zip.entries().each { e ->
                byte[] data = zip.getInputStream(e).bytes
                def b = java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN)
                if (e.name == 'resources.arsc') fixArsc(b)
                else if (e.name.endsWith('.xml') && data.length > 8 && b.getShort(0) == 0x0003) fixXml(b)
                def n = new java.util.zip.ZipEntry(e.name)
                n.method = e.method
                if (e.method == java.util.zip.ZipEntry.STORED) {
                    def crc = new java.util.zip.CRC32(); crc.update(data)
                    n.size = data.length; n.compressedSize = data.length; n.crc = crc.value
                }
                zos.putNextEntry(n); zos.write(data); zos.closeEntry()
            }
        }
    }
    apk.delete(); tmp.renameTo(apk)
}

// ---- R classes ----
def packageOf = { File m -> (m.text =~ /package="([^"]+)"/).with { it.find() ? it.group(1) : null } }
String appPackage = packageOf(manifest)
// R.txt: plain fields by type, and each styleable with its attr ids and its index fields
def readRTxt = { File f ->
    Map<String, Map<String, String>> plain = new TreeMap()
    Map<String, List<Long>> arrays = new TreeMap()
    Map<String, Map<String, Integer>> indexes = [:]
    String current = null
    f.eachLine { l ->
        def m = l =~ /^int\[\] styleable (\w+) \{(.*)\}$/
        if (m.find()) {
            current = m.group(1)
            arrays[current] = m.group(2).split(',')*.trim().findAll { it }.collect { Long.decode(it) }
            indexes[current] = [:]
            return
        }
        m = l =~ /^int (\w+) (\w+) (\S+)$/
        if (!m.find()) return
        if (m.group(1) == 'styleable' && current && m.group(2).startsWith(current + '_')) indexes[current][m.group(2)] = Integer.decode(m.group(3))
        else plain.computeIfAbsent(m.group(1)) { new TreeMap() }[m.group(2)] = m.group(3)
    }
    [plain, arrays, indexes]
}
def (plain, arrays, indexes) = readRTxt(new File(sym, 'R.txt'))
// navigation graphs went in as xml: R gets them under both names
plain['xml']?.findAll { n, v -> navGraphs.contains(n) }?.each { n, v -> plain.computeIfAbsent('navigation') { new TreeMap() }[n] = v }
// aapt links against API 29, which lacks later framework attrs (android:lStar...): a library's
// styleable keeps them, with their framework ids, so that its R fields exist and work on newer SDKs.
aars.each { dir ->
    File t = new File(dir, 'R.txt')
    if (!t.exists()) return
    def (p2, a2, i2) = readRTxt(t)
    i2.each { s, fieldsOfS ->
        if (!arrays.containsKey(s)) return
        Map<String, Long> byField = [:]
        indexes[s].each { f, i -> byField[f] = arrays[s][i] }
        boolean added = false
        fieldsOfS.each { f, i ->
            Long id = a2[s][i]
            if (!byField.containsKey(f) && (id >> 24) == 1) { byField[f] = id; added = true }
        }
        if (!added) return
        List<Map.Entry<String, Long>> sorted = byField.entrySet().sort { it.value }
        arrays[s] = sorted*.value
        indexes[s] = [:]
        sorted.eachWithIndex { e, i -> indexes[s][e.key] = i }
    }
}
Map<String, List<String>> fields = new TreeMap()
plain.each { type, m -> fields[type] = m.collect { n, v -> "public static final int $n = $v;".toString() } }
fields['styleable'] = arrays.collect { s, ids ->
    ["public static final int[] $s = { ${ids.collect { String.format('0x%08x', it) }.join(', ')} };".toString()] +
            indexes[s].collect { f, i -> "public static final int $f = $i;".toString() }
}.flatten()
File rOut = new File(project.properties['r.build'])
rOut.deleteDir()
def writeR = { String pkg, Closure body ->
    File f = new File(rOut, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = "package $pkg;\n\npublic final class R {\n  private R() {}\n" + body() + "}\n"
}
writeR(appPackage) {
    fields.collect { type, decls -> "  public static class $type {\n" + decls.collect { "    $it\n" }.join('') + "  }\n" }.join('')
}
Set<String> rPackages = new TreeSet()
aars.each { dir ->
    File m = new File(dir, 'AndroidManifest.xml')
    if (m.exists() && new File(dir, 'R.txt').length() > 0) rPackages << packageOf(m)
}
srcBuild.eachFileRecurse { f ->
    if (!(f.name.endsWith('.kt') || f.name.endsWith('.java'))) return
    String t = f.text
    (t =~ /(?m)^import\s+([\w.]+)\.R\s*;?\s*$/).each { rPackages << it[1] }
    (t =~ /\b((?:com|androidx|coil|ui|co)\.[\w.]+)\.R\.[a-z]+\b/).each { rPackages << it[1] }
    def pkg = t =~ /(?m)^package\s+([\w.]+)/
    if (pkg.find() && (t =~ /(?<![\w.])R\.[a-z]+\./).find() && !(t =~ /(?m)^import\s+[\w.]+\.R\s*;?\s*$/).find()) rPackages << pkg.group(1)
}
// the first commit's R.java files (second copies, left out) name packages whose R the code uses
new File(base, 'src/main/java').eachFileRecurse { f ->
    if (f.name == 'R.java') (f.text =~ /(?m)^package\s+([\w.]+)/).with { if (it.find()) rPackages << it.group(1) }
}
rPackages.remove(appPackage)
rPackages.remove('android')
rPackages.each { pkg ->
    writeR(pkg) { fields.keySet().collect { "  public static final class $it extends ${appPackage}.R.$it {}\n" }.join('') }
}
log.info("prepare: ${aars.size()} AARs, ${rPackages.size() + 1} R classes")
