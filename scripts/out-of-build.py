#!/usr/bin/env python3
"""Finds the source files that don't compile yet: compiles src/main/java and stubs/java together without a source
path, drops each file that has an error, and repeats until the rest compiles. Run after `mvn -B generate-sources`.
Usage: scripts/out-of-build.py [--write]   (--write puts the list into the pom's <excludes> and README.md)"""
import glob, os, re, subprocess, sys, tempfile
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
roots = [os.path.join(base, r) for r in ('src/main/java', 'stubs/java')]
target = os.path.join(base, 'target')
cp = [c for c in open(os.path.join(target, 'classpath.txt')).read().strip().split(':') if c.endswith('.jar')]
for d in glob.glob(os.path.join(target, 'aars-exploded/*')):
    if not os.path.basename(d).startswith('androidx.test'):
        cp += glob.glob(d + '/classes.jar') + glob.glob(d + '/libs/*.jar')
def java_files(root):
    return [os.path.join(dp, f) for dp, _, fs in os.walk(root) for f in fs if f.endswith('.java')]
files = [f for r in roots for f in java_files(r)]
generated = java_files(os.path.join(target, 'generated-sources/r'))
alive, reason, tmp = set(files), {}, tempfile.mkdtemp()
while True:
    with open(tmp + '/args', 'w') as f:
        f.write('\n'.join(sorted(alive) + generated))
    p = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-proc:none',
                        '-implicit:none', '-sourcepath', '', '-Xmaxerrs', '100000', '-d', tmp + '/classes',
                        '-cp', ':'.join(cp), '@' + tmp + '/args'], capture_output=True, text=True)
    lines, bad = p.stderr.splitlines(), set()
    for i, line in enumerate(lines):
        m = re.match(r'^(/\S+\.java):\d+: error: (.*)', line)
        if m and m.group(1) in alive:
            bad.add(m.group(1))
            sym = next((l.strip() for l in lines[i + 1:i + 5] if l.strip().startswith('symbol:')), '')
            reason.setdefault(m.group(1), (m.group(2) + ' ' + sym).strip())
    if not bad:
        if p.returncode:
            sys.exit(p.stderr[-3000:])
        break
    alive -= bad
def rel(f):
    return next(f[len(r) + 1:] for r in roots if f.startswith(r + '/'))
out = sorted(rel(f) for f in set(files) - alive)
why = {rel(f): r for f, r in reason.items()}
print('%d of %d files compile' % (len(files) - len(out), len(files)), file=sys.stderr)
if '--write' not in sys.argv:
    for f in out:
        print(f + '\t' + why.get(f, ''))
    sys.exit(0)
pom = open(os.path.join(base, 'pom.xml')).read()
block = ''.join('                        <exclude>%s</exclude>\n' % f for f in out)
pom = re.sub(r'(<excludes>\n).*?(\s*</excludes>)', lambda m: m.group(1) + block.rstrip('\n') + m.group(2), pom, flags=re.S)
open(os.path.join(base, 'pom.xml'), 'w').write(pom)
readme = open(os.path.join(base, 'README.md')).read()
table = ''.join('| `%s` | %s |\n' % (f, why.get(f, 'needs a file listed above').replace('|', '\\|')) for f in out)
readme = re.sub(r'(<!-- out-of-build -->\n).*?(<!-- /out-of-build -->)',
                lambda m: m.group(1) + '| file | first compile error |\n|---|---|\n' + table + m.group(2), readme, flags=re.S)
open(os.path.join(base, 'README.md'), 'w').write(readme)
